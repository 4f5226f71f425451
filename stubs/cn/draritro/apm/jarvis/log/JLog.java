// Stand-in for the maker's APM library class cn.draritro.apm.jarvis.log.JLog:
// the APM log switch; init only records whether debug logging is on.
package cn.draritro.apm.jarvis.log;

import android.util.Log;

public class JLog {
    private static final String TAG = "JLog";
    private static volatile boolean debug;
    private static volatile boolean initialized;

    public static void init(boolean isDebug) {
        debug = isDebug;
        initialized = true;
        Log.d(TAG, "init, debug=" + debug);
    }
}
