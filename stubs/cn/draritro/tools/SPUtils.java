// Stand-in for the maker's tools library class cn.draritro.tools.SPUtils:
// SharedPreferences helpers; getDialogShowTimeByName lets a named dialog show once a day.
package cn.draritro.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SPUtils {
    private static final String SP_NAME = "kkk_tools_sp";
    private static final String DIALOG_SHOW_PREFIX = "dialog_show_day_";

    /**
     * Returns true when the dialog with this name has not been shown today, and records today as
     * its show day; returns false for a second call on the same day.
     */
    public static boolean getDialogShowTimeByName(Context context, String name) {
        if (context == null) {
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String key = DIALOG_SHOW_PREFIX + name;
        if (today.equals(sp.getString(key, ""))) {
            return false;
        }
        sp.edit().putString(key, today).apply();
        return true;
    }
}
