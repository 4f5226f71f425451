// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: runs commands on the main looper.
package cn.draritro.component.tools.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Commands run on the main looper in the order they were posted; delayed ones no sooner than the
 * delay from now.
 */
public class K3MainThreadExecutor {

    public static void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }

    public static void executeDelayed(Runnable command, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(command, delayMillis);
    }
}
