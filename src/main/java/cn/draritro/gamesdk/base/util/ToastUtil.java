/*
 * Static toast helpers that forward to K3ToastUtils: toastInfo shows a long toast, and
 * toastDebugInfo leaves the debug-only decision to showDebug.
 */
package cn.draritro.gamesdk.base.util;

import android.content.Context;

import cn.draritro.component.tools.view.toast.K3ToastUtils;

/**
 * 旧版 Toast 入口，交给 K3ToastUtils
 */
public class ToastUtil {

    public static void toastInfo(Context context, String msg) {
        K3ToastUtils.showLong(context, msg);
    }

    /**
     * 仅调试包显示
     */
    public static void toastDebugInfo(Context context, String msg) {
        K3ToastUtils.showDebug(context, msg);
    }
}
