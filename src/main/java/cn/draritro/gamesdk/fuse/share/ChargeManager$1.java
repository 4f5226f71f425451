package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.os.Handler;

/**
 * 实名提示框监听器（ChargeManager$1$1..$1$5）共用的外部状态
 */
class ChargeManager$1 {
    Activity activity;
    ChargeManager manager;
    Handler handler;
}
