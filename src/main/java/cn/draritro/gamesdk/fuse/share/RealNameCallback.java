/*
 * Receives the result of the real-name dialog. For login mode 2 with result code 2, it builds a
 * notice dialog, stores it in AddictionManager through ShareManager and shows it. The dialog
 * offers either to reopen real-name confirmation or to quit the game.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.view.View;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.util.PrivacyDisagreeDialog;

/**
 * 实名接口回调
 */
class RealNameCallback implements PrivacyDisagreeDialog.ResultCallback {

	final ShareManager manager;
	final Activity activity;

	RealNameCallback(ShareManager manager, Activity activity) {
		this.manager = manager;
			this.activity = activity;
		}

		@Override
		public void onResult(int resultCode, String param) {
			// Result code 0 only clears the showing flag. Otherwise a notice appears only when the
			// login mode is 2 and the result code is 2. Other combinations do nothing.
			if (resultCode == 0) {
				ShareManager.setRealNameDialogShowing(false);
			} else {
				int mode = CommonBackLoginInfo.getInstance().loginRealNameCfgMode;
				if (mode == 2 && resultCode == 2) {
					String msg;
					// The qq3k channel gets a fixed message, and every other channel shows the
					// close message supplied by the login response.
					if ("qq3k".equals(FuseSdk.getInstance().getChannelId())) {
						msg = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
					} else {
						msg = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
					}
					// The dialog is stored before it is shown, so both button handlers, which run
					// later, reach this same dialog through getConfirmDialog.
					ShareManager.setConfirmDialog(TipsConfirmDialog.Companion.newNoticeDialog(activity, "", msg,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (ShareManager.getConfirmDialog().isShowing()) {
										ShareManager.getConfirmDialog().dismiss();
									}
									// Re-entry goes through AddictionManager.showRealNameConfirm,
									// so the user lands back on real-name confirmation instead of
									// continuing.
									ShareManager.recheckRealName(manager, activity);
								}
							},
							"返回实名",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (ShareManager.getConfirmDialog().isShowing()) {
										ShareManager.getConfirmDialog().dismiss();
									}
									// The activity is finished first unless it is already
									// finishing, and then the process exits.
									if (!activity.isFinishing()) {
										activity.finish();
									}
									System.exit(0);
								}
							},
							"退出游戏"));
					ShareManager.getConfirmDialog().show();
				}
			}
		}
	}
