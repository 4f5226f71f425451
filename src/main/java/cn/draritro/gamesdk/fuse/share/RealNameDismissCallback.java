/*
 * Closes the real-name popup that AddictionManager holds, read through
 * ShareManager.getRealNameDialog; when no popup exists the callback does nothing.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.fuse.util.PrivacyDisagreeDialog;

/**
 * 实名接口关闭
 */
class RealNameDismissCallback implements PrivacyDisagreeDialog.ResultCallback {

	final ShareManager manager;

	RealNameDismissCallback(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(int resultCode, String param) {
		// Dismisses whatever the result code, and param is ignored.
		if (ShareManager.getRealNameDialog(manager) != null) {
			ShareManager.getRealNameDialog(manager).dismiss();
		}
	}
}
