/*
 * Static helpers for JSON key checks, the down-time window test and a few stored values, most of
 * them delegated to K3JSONObjectCategoryKt and K3FileHelper.
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.file.K3FileHelper;

/**
 * 旧版通用工具
 */
public class Utils {

    /**
     * 宕机公告时间格式
     */
    private static final String DOWN_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean hasJsonKey(JSONObject json, String key) {
        return K3JSONObjectCategoryKt.hasJsonKey(json, key);
    }

    /**
     * 服务器时间（毫秒）是否落在宕机公告的起止时间内（含两端）
     */
    public static boolean checkDownTime(long serverTime, String startTime, String endTime) {
        // Creates a new formatter on each call because SimpleDateFormat is not thread-safe. It
        // parses in the device's default time zone, while serverTime, such as the "##" value from
        // VolleyRequest.getDownTime, is epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat(DOWN_TIME_FORMAT, Locale.US);
        try {
            long start = format.parse(startTime).getTime();
            long end = format.parse(endTime).getTime();
            return serverTime >= start && serverTime <= end;
        } catch (ParseException e) {
            Logger.e("宕机公告时间格式错误：" + startTime + " ~ " + endTime);
            // A bad start or end string makes the check report that serverTime is outside the
            // window.
            return false;
        }
    }

    /**
     * 保存隐私协议同意状态（FuseSdk 以 K3FileHelper.getBoolFromSp(ctx, "dialog_yinsi_is_agree", "is_agree") 读取）
     */
    public static void setAgreeYinSi(Context context, boolean agree) {
        // Written directly with apply(), which updates memory at once and writes to disk
        // asynchronously.
        context.getSharedPreferences("dialog_yinsi_is_agree", Context.MODE_PRIVATE)
                .edit().putBoolean("is_agree", agree).apply();
    }

    /**
     * 保存 ping 后可用的域名列表
     */
    public static void setDomainJson(Context context, String json) {
        K3FileHelper.setStringToSp(context, "fuse_domain", "domain_json", json);
    }

    /**
     * 保存服务端下发的 guid（标识设备）
     */
    public static void setFuseGuid(Context context, String guid) {
        K3FileHelper.setStringToSp(context, "fuse_guid", "guid", guid);
    }

    public static boolean isTapTapAvilible(Context context) {
        // Checks whether the fixed package name is installed.
        return K3FileHelper.isPackageInstalled(context, "com.taptap");
    }
}
