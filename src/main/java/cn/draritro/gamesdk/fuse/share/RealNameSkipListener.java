/*
 * Skip-button handler for real-name verification: it closes the popup if present, marks the login
 * info as having skipped real name, and sends a realName event built from the stored age.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.fuse.realname.RealNameUtil;

/**
 * 实名接口跳过
 */
class RealNameSkipListener implements View.OnClickListener {

	final ShareManager manager;

	RealNameSkipListener(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		if (ShareManager.getRealNameDialog(manager) != null) {
			ShareManager.getRealNameDialog(manager).dismiss();
		}
		// The flag is set before the event is sent, so readers of CommonBackLoginInfo already see
		// the skip by then.
		CommonBackLoginInfo.getInstance().isSkipRealname = 1;
		String realName = RealNameUtil.formatRealName(CommonBackLoginInfo.getInstance().age, false);
		FuseManager.getInstance().sendEvent("realName",
				realName);
	}
}
