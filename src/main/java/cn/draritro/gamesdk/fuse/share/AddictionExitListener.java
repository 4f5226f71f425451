/*
 * Exit-button handler: a click dismisses the dialog when one was given, then ends the whole
 * process with System.exit(0), so nothing after the click runs.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

/**
 * 退出游戏
 */
class AddictionExitListener implements View.OnClickListener {

	final AddictionDialogCallback owner;
	final TipsDialog dialog;

	AddictionExitListener(AddictionDialogCallback owner, TipsDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		System.exit(0);
	}
}
