// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: the server environment switch.
package cn.draritro.component.tools.setting;

import android.content.Context;

/**
 * ipModel is the environment in use; 2 and 3 are production, other values are test environments.
 */
public class K3Host {

    private static final String HOST_SP = "k3_host";
    private static final String KEY_IP_MODEL = "ip_model";

    public static int ipModel = 2;

    /** The stored environment, 2 (production) when none is stored. */
    public static int getHost(Context context) {
        return context.getSharedPreferences(HOST_SP, Context.MODE_PRIVATE).getInt(KEY_IP_MODEL, 2);
    }
}
