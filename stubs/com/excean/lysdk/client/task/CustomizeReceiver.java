// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.task.CustomizeReceiver: the inbound side of the host channel; it keeps
// the registered listener and hands each host message to it on the main thread.
package com.excean.lysdk.client.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class CustomizeReceiver {
    public interface CustomizeMessageListener {
        void onCustomizeMessageChange(Bundle bundle);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile CustomizeMessageListener listener;

    void setListener(CustomizeMessageListener listener) {
        this.listener = listener;
    }

    /** Delivers one host message; with no listener registered the message is dropped. */
    void receive(final Bundle bundle) {
        final CustomizeMessageListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onCustomizeMessageChange(bundle);
            }
        });
    }
}
