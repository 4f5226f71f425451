/*
 * Handles the result of the real-name verification dialog. Code 0 clears the SDK's real-name
 * checking flag. Code 2, when loginRealNameCfgMode is 2, builds a notice dialog, stores it as the
 * shared exit dialog and shows it, offering to retry verification or quit the game. Any other
 * combination does nothing.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.view.View;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;

class RealNameCallback implements PrivacyDialog.PrivacyListener {
    final Activity activity;
    final KKKGameCallBack back;

    RealNameCallback(Activity activity, KKKGameCallBack back) {
        this.activity = activity;
        this.back = back;
    }

    @Override
    public void onResult(int code, final String msg) {
        if (code == 0) {
            FuseSdk.setRealNameChecking(false);
        } else if (CommonBackLoginInfo.getInstance().loginRealNameCfgMode == 2 && code == 2) {
            String message = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
            // On the qq3k platform, the server-provided close message is replaced with a fixed
            // anti-addiction notice.
            if ("qq3k".equals(FuseSdk.getPlatformName())) {
                message = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
            }
            // The dialog is stored through setExitDialog before it is shown, because both buttons
            // fetch it back with getExitDialog to dismiss it.
            FuseSdk.setExitDialog(TipsConfirmDialog.Companion.newNoticeDialog(
                    activity, "", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(FuseSdk.getExitDialog().isShowing())
                                FuseSdk.getExitDialog().dismiss();
                            FuseSdk.retryRealName(activity, back);
                        }
                    }, "返回实名", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(FuseSdk.getExitDialog().isShowing())
                                FuseSdk.getExitDialog().dismiss();
                            // Finish is skipped if the activity is already finishing, but the
                            // process is exited either way.
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                            System.exit(0);
                        }
                    }, "退出游戏"));
            FuseSdk.getExitDialog().show();
        }
    }
}
