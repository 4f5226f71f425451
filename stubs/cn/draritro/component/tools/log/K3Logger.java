// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: a static logger writing to android.util.Log.
package cn.draritro.component.tools.log;

import android.util.Log;

public class K3Logger {

    private static final String TAG = "K3Logger";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Logs any object (its toString) under the channel's tag, prefixed with the current action id.
     */
    public static void d(K3LogMode mode, Object msg) {
        String tag = mode == null ? TAG : TAG + "-" + mode.name();
        Log.d(tag, "[" + K3LogIDUtils.getActionId() + "] " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
