// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: resource ids looked up by name.
package cn.draritro.component.tools.view;

import android.content.Context;

public class K3ResUtils {

    /**
     * The id of the resource named name of the given type ("layout", "id", "drawable", ...) in the
     * app's package; 0 when there is none.
     */
    public static int getViewId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
