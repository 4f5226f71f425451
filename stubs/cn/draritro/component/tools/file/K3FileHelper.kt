// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: SharedPreferences values, once-a-day dialog records and installed-package checks.
package cn.draritro.component.tools.file

import android.content.Context
import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object K3FileHelper {

    /** Record name of the real-name prompt shown after login. */
    @JvmStatic
    val KKK_FUSE_REAL_NAME_DIALOG = "kkk_fuse_real_name_dialog"

    /** Record name of the notice shown after login. */
    @JvmStatic
    val KKK_AFTER_LOGIN_DIALOG = "kkk_after_login_dialog"

    /** SharedPreferences file holding the day each named dialog was last shown. */
    private const val DIALOG_SHOW_SP = "kkk_dialog_show_day"

    /**
     * The boolean stored under [key] in the SharedPreferences file [spName]; false when absent.
     */
    @JvmStatic
    fun getBoolFromSp(context: Context, spName: String, key: String): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, false)
    }

    /**
     * Stores [value] under [key] in the SharedPreferences file [spName].
     */
    @JvmStatic
    fun setStringToSp(context: Context, spName: String, key: String, value: String?) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /**
     * Once a day: true (and today is recorded) when the dialog [name] has not been shown today,
     * false when it already has.
     */
    @JvmStatic
    fun dialogCanShow(context: Context, name: String): Boolean {
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val sp = context.getSharedPreferences(DIALOG_SHOW_SP, Context.MODE_PRIVATE)
        if (today == sp.getString(name, null)) {
            return false
        }
        sp.edit().putString(name, today).apply()
        return true
    }

    /**
     * True when the package [packageName] is installed on the device.
     */
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
