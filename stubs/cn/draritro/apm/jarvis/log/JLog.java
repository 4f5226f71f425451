// Stand-in for the maker's APM library class cn.draritro.apm.jarvis.log.JLog:
// the APM log switch; init only logs whether debug logging is on.
package cn.draritro.apm.jarvis.log;

import android.util.Log;

public class JLog {
    private static final String TAG = "JLog";

    public static void init(boolean isDebug) {
        Log.d(TAG, "init, debug=" + isDebug);
    }
}
