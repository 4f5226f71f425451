// Stand-in for the maker's tools library class cn.draritro.tools.TKIDUtils:
// keeps the tkid the init reply hands out in SharedPreferences.
package cn.draritro.tools;

import android.content.Context;

public class TKIDUtils {
    private static final String SP_NAME = "kkk_tools_tkid";
    private static final String KEY_TKID = "tkid";

    public static String getTKIDInfo(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TKID, "");
    }

    public static void saveTKIDInfo(Context context, String tkid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_TKID, tkid).apply();
    }
}
