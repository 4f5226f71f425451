// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: toasts, shown from any thread.
package cn.draritro.component.tools.view.toast;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import cn.draritro.component.tools.debug.K3DebugHelper;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;

public class K3ToastUtils {

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /** Shown only when the app runs in debug mode (K3DebugHelper.isOwnDebug). */
    public static void showDebug(Context context, String msg) {
        if (K3DebugHelper.isOwnDebug(context)) {
            show(context, msg, Toast.LENGTH_SHORT);
        }
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            K3MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
