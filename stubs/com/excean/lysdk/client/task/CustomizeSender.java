// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.task.CustomizeSender, together with the host app it talks to: it keeps
// the registered listener and answers each message the game sends, as the micro-client host does:
//   "getPacakgeInfo" -> bundle {packageId, deployId}, read from the app's assets/fuse_cfg.properties
//                       (3KWAN_PackageID, 3KWAN_DEPLOY_ID; deployId 0 when not set);
//   "relogin"        -> the host drops its account and sends the logout notice {logout};
//   other messages (user check, role info as Intent URIs, "openAgreementTip", "openGmPage") are
//   taken and logged, with no answer.
package com.excean.lysdk.client.task;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CustomizeSender {
    private static final String TAG = "CustomizeSender";
    private static final String CFG_FILE = "fuse_cfg.properties";
    private static final String KEY_PACKAGE_ID = "3KWAN_PackageID";
    private static final String KEY_DEPLOY_ID = "3KWAN_DEPLOY_ID";

    private static volatile CustomizeSender instance;

    private final Context context;
    private final CustomizeReceiver receiver = new CustomizeReceiver();
    private final ExecutorService host = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "lysdk-host");
            t.setDaemon(true);
            return t;
        }
    });

    private CustomizeSender(Context context) {
        this.context = context;
    }

    public static CustomizeSender getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomizeSender.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new CustomizeSender(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public void registerCustomizeMessageListener(CustomizeReceiver.CustomizeMessageListener listener) {
        receiver.setListener(listener);
    }

    public void sendAsyncCustomizeMessage(final String message) {
        host.execute(new Runnable() {
            @Override
            public void run() {
                answer(message);
            }
        });
    }

    private void answer(String message) {
        Log.d(TAG, "host got: " + message);
        if ("getPacakgeInfo".equals(message)) {
            Properties cfg = readSettings();
            Bundle bundle = new Bundle();
            bundle.putString("packageId", cfg.getProperty(KEY_PACKAGE_ID, "").trim());
            int deployId = 0;
            String deploy = cfg.getProperty(KEY_DEPLOY_ID, "").trim();
            if (deploy.length() > 0) {
                try {
                    deployId = Integer.parseInt(deploy);
                } catch (NumberFormatException e) {
                    Log.e(TAG, KEY_DEPLOY_ID + " is not a number: " + deploy);
                }
            }
            bundle.putInt("deployId", deployId);
            receiver.receive(bundle);
        } else if ("relogin".equals(message)) {
            LoginTask.clearAccount();
            Bundle bundle = new Bundle();
            bundle.putString("logout", "relogin");
            receiver.receive(bundle);
        }
    }

    private Properties readSettings() {
        Properties p = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(CFG_FILE);
            p.load(in);
        } catch (Exception e) {
            Log.e(TAG, "read " + CFG_FILE + " failed: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return p;
    }
}
