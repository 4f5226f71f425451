// Stand-in for the third-party OAID library (Android_CN_OAID) class
// com.github.gzuliyujiang.oaid.DeviceID: answers as a device without an OAID provider does,
// through IGetter.onOAIDGetError with an exception.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) {
            return;
        }
        if (context == null) {
            getter.onOAIDGetError(new IllegalArgumentException("Context is null"));
            return;
        }
        getter.onOAIDGetError(new UnsupportedOperationException("OAID unsupported: no OAID provider on this device"));
    }
}
