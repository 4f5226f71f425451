/*
 * Reads game settings from one properties asset, which is loaded once and cached in a static field
 * for the life of the process. Every public getter goes through getString, which trims the value
 * and turns a missing key into an empty string; getInt and getBool then interpret that text. Only
 * the first call's Context is used, since later calls reuse the cache.
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取游戏配置 assets/fuse_cfg.properties（3KWAN_ 开头的键）
 */
public class MetaDataUtil {

    private static final String CFG_FILE = "fuse_cfg.properties";

    private static Properties properties;

    /**
     * Synchronized so that two first calls cannot both read the asset.
     */
    private static synchronized Properties load(Context context) {
        if (properties == null) {
            Properties p = new Properties();
            try (InputStream in = context.getAssets().open(CFG_FILE)) {
                // Reading through a UTF-8 reader keeps non-ASCII values intact, which
                // Properties.load(InputStream) would not do because it reads ISO-8859-1.
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                Logger.e("读取 " + CFG_FILE + " 失败：" + e.getMessage());
            }
            properties = p;
        }
        return properties;
    }

    private static String getString(Context context, String key) {
        String value = load(context).getProperty(key);
        return value == null ? "" : value.trim();
    }

    private static int getInt(Context context, String key) {
        try {
            // After trimming, " 12 " gives 12; a missing key, empty text or "abc" gives 0.
            return Integer.parseInt(getString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean getBool(Context context, String key) {
        String value = getString(context, key);
        // "true" in any case, or exactly "1", counts as true; "yes", "0" and a missing key give
        // false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static String getGameId(Context context) {
        return getString(context, "3KWAN_GAMEID");
    }

    public static String get3kPackageId(Context context) {
        return getString(context, "3KWAN_PackageID");
    }

    public static int getPlatformChannelId(Context context) {
        return getInt(context, "3KWAN_PLATFORM_CHANLEID");
    }

    public static int getChanleId(Context context) {
        return getInt(context, "3KWAN_CHANLEID");
    }

    public static String getChannelName(Context context) {
        return getString(context, "3KWAN_CHANNEL_NAME");
    }

    public static String getGroupID(Context context) {
        return getString(context, "3KWAN_GROUP_ID");
    }

    public static boolean checkDeployId(Context context) {
        // True only when the trimmed value is non-empty.
        return !TextUtils.isEmpty(getDeployId(context));
    }

    public static String getDeployId(Context context) {
        return getString(context, "3KWAN_DEPLOY_ID");
    }

    public static String getRealAppid(Context context) {
        return getString(context, "3KWAN_REAL_APPID");
    }

    public static String getK3WXAppID(Context context) {
        return getString(context, "3KWAN_WX_APPID");
    }

    /**
     * 腾讯渠道参数，逗号分隔，下标 2 为微信 appid
     */
    public static String[] getYsdkParams(Context context) {
        // The limit of -1 keeps trailing empty fields: "a,b," gives three elements, while a
        // missing key gives a single empty element.
        return getString(context, "3KWAN_YSDK_PARAMS").split(",", -1);
    }

    public static String[] getQQGameData(Context context) {
        // Returns the same array as getYsdkParams under another name.
        return getYsdkParams(context);
    }

    public static String getPermissionList(Context context) {
        return getString(context, "3KWAN_PERMISSION_LIST");
    }

    public static String getSDKList(Context context) {
        return getString(context, "3KWAN_SDK_LIST");
    }

    public static boolean getH5GameFlag(Context context) {
        return getBool(context, "3KWAN_H5_GAME");
    }

    public static boolean getMaJiaFlag(Context context) {
        return getBool(context, "3KWAN_MAJIA");
    }

    public static int getOwnHost(Context context) {
        return getInt(context, "3KWAN_OWN_HOST");
    }

    public static boolean getCopyRightFlag(Context context) {
        return getBool(context, "3KWAN_COPYRIGHT");
    }

    public static boolean getYunClientEnable(Context context) {
        return getBool(context, "3KWAN_YUN_CLIENT_ENABLE");
    }

    public static boolean getTencentYunClientEnable(Context context) {
        return getBool(context, "3KWAN_TENCENT_YUN_CLIENT_ENABLE");
    }

    public static boolean getLBHotfixEnable(Context context) {
        return getBool(context, "3KWAN_LB_HOTFIX_ENABLE");
    }

    public static boolean getLBWeiClientEnable(Context context) {
        return getBool(context, "3KWAN_LB_WEICLIENT_ENABLE");
    }

    /**
     * 游戏服务端地址，以 "/" 结尾
     */
    public static String getHostUrl(Context context) {
        String url = getString(context, "3KWAN_HOST_URL");
        // A missing key yields "/", and "x/api" becomes "x/api/".
        return url.endsWith("/") ? url : url + "/";
    }
}
