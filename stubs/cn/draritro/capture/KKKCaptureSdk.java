// Stand-in for the maker's compliance-capture library class cn.draritro.capture.KKKCaptureSdk:
// a plain stand-in that only records that the proxy and the uploader were started, and logs it.
package cn.draritro.capture;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class KKKCaptureSdk {
    private static final String TAG = "KKKCaptureSdk";
    private static final KKKCaptureSdk instance = new KKKCaptureSdk();

    private boolean proxyStarted;
    private boolean uploaderStarted;

    private KKKCaptureSdk() {
    }

    public static KKKCaptureSdk getInstance() {
        return instance;
    }

    public synchronized void initProxy(Application application) {
        proxyStarted = true;
        Log.d(TAG, "initProxy " + (application == null ? "null" : application.getPackageName()));
    }

    public synchronized void initUploader(Activity activity) {
        uploaderStarted = true;
        Log.d(TAG, "initUploader " + (activity == null ? "null" : activity.getClass().getName()));
    }
}
