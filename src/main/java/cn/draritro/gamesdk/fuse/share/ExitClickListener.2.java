package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.view.View;

/**
 * 退出游戏
 */
class ExitClickListener implements View.OnClickListener {

	final ShareManager manager;
	final Activity activity;

	ExitClickListener(ShareManager manager, Activity activity) {
		this.manager = manager;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Dismisses the dialog, finishes the activity unless it is already finishing, then
			// ends the process.
			if (ShareManager.getDialog() != null) {
				ShareManager.getDialog().dismiss();
			}
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
			System.exit(0);
		}
	}
