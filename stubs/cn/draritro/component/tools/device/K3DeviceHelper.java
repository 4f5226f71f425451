// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: network state and the device's guid.
package cn.draritro.component.tools.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class K3DeviceHelper {

    private static final String DEVICE_SP = "k3_device";
    private static final String KEY_GUID = "guid";

    /** True when the active network is connected. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Keeps the guid the server gave this device. */
    public static void saveGuid(Context context, String guid) {
        context.getSharedPreferences(DEVICE_SP, Context.MODE_PRIVATE).edit().putString(KEY_GUID, guid).apply();
    }
}
