// Stand-in for the maker's compliance-capture library class cn.draritro.capture.KKKCaptureSdk:
// a plain stand-in that only logs that the proxy and the uploader were started.
package cn.draritro.capture;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class KKKCaptureSdk {
    private static final String TAG = "KKKCaptureSdk";
    private static final KKKCaptureSdk instance = new KKKCaptureSdk();

    private KKKCaptureSdk() {
    }

    public static KKKCaptureSdk getInstance() {
        return instance;
    }

    public void initProxy(Application application) {
        Log.d(TAG, "initProxy " + (application == null ? "null" : application.getPackageName()));
    }

    public void initUploader(Activity activity) {
        Log.d(TAG, "initUploader " + (activity == null ? "null" : activity.getClass().getName()));
    }
}
