/*
 * Handles the end of a real-name verification started during a charge. When the login config mode
 * and the result code are both 2, it shows a notice dialog, stored on the manager, with two
 * choices: return to real-name verification or quit the game. Any other combination reports
 * completion through the manager's handler.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.util.PrivacyDisagreeDialog;

class ChargeRealNameResultCallback implements PrivacyDisagreeDialog.ResultCallback {
    final Activity activity;
    final Handler handler;
    final ChargeManager manager;

    ChargeRealNameResultCallback(ChargeManager manager, Activity activity, Handler handler) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResult(int resultCode, String desc) {
        // Both conditions are needed. For example, a result of 2 under config mode 1 goes straight
        // to handleRealNameResult.
        if (CommonBackLoginInfo.getInstance().loginRealNameCfgMode == 2 && resultCode == 2) {
            String msg;
            // The qq3k channel gets a fixed anti-addiction message, and every other channel uses
            // the configured close message.
            if ("qq3k".equals(FuseSdk.getInstance().getChannelId())) {
                msg = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
            } else {
                msg = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
            }
            // The dialog is stored on the manager before it is shown, because both click listeners
            // fetch it from the manager at click time to dismiss it.
            ChargeManager.setConfirmDialog(this.manager, TipsConfirmDialog.Companion.newNoticeDialog(this.activity, "", msg, new View.OnClickListener() {
                public void onClick(View view) {
                    if (ChargeManager.getConfirmDialog(manager).isShowing()) {
                        ChargeManager.getConfirmDialog(manager).dismiss();
                    }
                    ChargeManager.showRealName(manager, activity, handler);
                }
            }, "返回实名", new View.OnClickListener() {
                public void onClick(View view) {
                    if (ChargeManager.getConfirmDialog(manager).isShowing()) {
                        ChargeManager.getConfirmDialog(manager).dismiss();
                    }
                    // Finishing the activity first and then calling System.exit(0) ends the whole
                    // process, not just this screen.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    System.exit(0);
                }
            }, "退出游戏"));
            ChargeManager.getConfirmDialog(this.manager).show();
            return;
        }
        ChargeManager.handleRealNameResult(this.manager, this.activity, this.handler);
    }
}
