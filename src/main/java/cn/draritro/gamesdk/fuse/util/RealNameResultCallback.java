/*
 * Decides what follows the real-name dialog's result. In mode 2, set when login_real_name_cfg.skip
 * is 0, result code 2 shows a notice kept in FuseSdk's shared confirm slot. Its buttons either
 * reopen the real-name check, which can lead back here, or finish the activity and exit the
 * process. Any other mode or result calls proceedLogin, which sends 500 to the handler.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;

class RealNameResultCallback implements PrivacyDialog.PrivacyListener {
    final Activity activity;
    final KKKGameCallBack callback;
    final Handler handler;

    RealNameResultCallback(Activity activity, KKKGameCallBack callback, Handler handler) {
        this.activity = activity;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onResult(int resultCode, String msg) {
        if (CommonBackLoginInfo.getInstance().loginRealNameCfgMode == 2 && resultCode == 2) {
            String closeMsg = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
            // For this one channel code the server's close message is replaced by a fixed text.
            if ("qq3k".equals(PrivacyDisagreeDialog.getChannelCode())) {
                closeMsg = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
            }
            PrivacyDisagreeDialog.setConfirmDialog(TipsConfirmDialog.Companion.newNoticeDialog(activity, "", closeMsg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PrivacyDisagreeDialog.getRealNameDialog().isShowing()) {
                                PrivacyDisagreeDialog.getRealNameDialog().dismiss();
                            }
                            // Reopening the check builds a new RealNameResultCallback, so the same
                            // decision runs again on the next result.
                            PrivacyDisagreeDialog.showRealNameCheck(activity, callback, handler);
                        }
                    }, "返回实名", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PrivacyDisagreeDialog.getRealNameDialog().isShowing()) {
                                PrivacyDisagreeDialog.getRealNameDialog().dismiss();
                            }
                            if (!activity.isFinishing())
                                activity.finish();
                            System.exit(0);
                        }
                    }
                    , "退出游戏"));
            PrivacyDisagreeDialog.getRealNameDialog().show();
        } else {
            PrivacyDisagreeDialog.proceedLogin(activity, callback, handler);
        }
    }
}
