// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: whether the app runs as a debug build.
package cn.draritro.component.tools.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class K3DebugHelper {

    /** True when the app is built debuggable (android:debuggable / a debug build type). */
    public static boolean isOwnDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
