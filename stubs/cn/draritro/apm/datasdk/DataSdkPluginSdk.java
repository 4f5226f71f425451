// Stand-in for the maker's data-report library class cn.draritro.apm.datasdk.DataSdkPluginSdk:
// posts report data as JSON to the data address derived from 3KWAN_HOST_URL in the app's
// assets/fuse_cfg.properties (<host>data/domestic and <host>data/runlog/<name>).
package cn.draritro.apm.datasdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DataSdkPluginSdk {
    private static final String TAG = "DataSdkPluginSdk";
    private static final String CFG_FILE = "fuse_cfg.properties";
    private static final String HOST_KEY = "3KWAN_HOST_URL";

    private static final DataSdkPluginSdk instance = new DataSdkPluginSdk();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "data-sdk-post");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile Context appContext;
    private volatile String hostUrl;

    private DataSdkPluginSdk() {
    }

    public static DataSdkPluginSdk getInstance() {
        return instance;
    }

    public void postDomesticDataV2(Context context, DataInsideEntity entity) {
        remember(context);
        post("data/domestic", entity.toJson());
    }

    /** The caller passes no callback (null); nothing is reported back. */
    public void postFuseRunLogV2(Context context, String name, JSONObject json, Object callback) {
        remember(context);
        post("data/runlog/" + name, json);
    }

    private void remember(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    private String getHostUrl() {
        if (hostUrl == null && appContext != null) {
            InputStream in = null;
            try {
                in = appContext.getAssets().open(CFG_FILE);
                Properties p = new Properties();
                p.load(in);
                String host = p.getProperty(HOST_KEY);
                if (host != null && host.trim().length() > 0) {
                    host = host.trim();
                    hostUrl = host.endsWith("/") ? host : host + "/";
                }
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
        }
        return hostUrl;
    }

    private void post(final String path, final JSONObject json) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String host = getHostUrl();
                if (host == null) {
                    Log.e(TAG, "no " + HOST_KEY + ", dropped " + path);
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(host + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    byte[] data = json.toString().getBytes("UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(data);
                    out.close();
                    Log.d(TAG, "post " + path + " -> " + conn.getResponseCode());
                } catch (Exception e) {
                    Log.e(TAG, "post " + path + " failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
