/*
 * Continue-button handler for a tips dialog: a click dismisses the dialog first, then passes the
 * stored ResultInfo to the owner's callback if one is set.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.util.TipsDialog;

/**
 * 关闭弹窗并回传请求结果
 */
class AddictionContinueListener implements View.OnClickListener {

	final AddictionDialogCallback owner;
	final TipsDialog dialog;
	final ResultInfo info;

	AddictionContinueListener(AddictionDialogCallback owner, TipsDialog dialog, ResultInfo result) {
		this.owner = owner;
		this.dialog = dialog;
		info = result;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// A null callback makes the click only close the dialog, so the caller gets no result.
		if (owner.callback != null) {
			owner.callback.onResponse(info);
		}
	}
}
