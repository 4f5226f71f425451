/*
 * The fields are package-visible and null until set; the listeners read them through the holder
 * when clicked, not when constructed.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.os.Handler;

/**
 * 实名提示框监听器（ChargeTipsExitListener、ChargeTipsRealNameListener、ChargeTipsRealNameListener2、ChargeConfirmRealNameListener、ChargeConfirmExitListener）共用的外部状态
 */
class ChargeRealNameHolder {
    Activity activity;
    ChargeManager manager;
    Handler handler;
}
