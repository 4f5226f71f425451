/*
 * Static logging front that forwards to K3Logger.
 */
package cn.draritro.gamesdk.base.util;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.util.log.LogMode;

/**
 * 旧版日志入口，交给 K3Logger 输出
 */
public class Logger {

    /**
     * 调试模式：打开后输出运行日志（KKKGameInitInfo.setDebug 设置）
     */
    public static boolean DEBUG = false;

    public static void d(String msg) {
        K3Logger.d(msg);
    }

    public static void d(LogMode mode, String msg) {
        // Converts by enum name, so each LogMode constant needs a K3LogMode constant with the same
        // name.
        K3Logger.d(K3LogMode.valueOf(mode.name()), msg);
    }

    public static void e(String msg) {
        K3Logger.e(msg);
    }

    public static void e(LogMode mode, String msg) {
        // Unlike d, this passes the mode not as a category but as a text prefix, e.g. "PAY
        // failed".
        K3Logger.e(mode + " " + msg);
    }
}
