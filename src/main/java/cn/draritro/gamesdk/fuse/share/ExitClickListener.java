/*
 * Click handler that quits the game. It closes the dialog that belongs to its mode, finishes the
 * activity if it is still running and then ends the process.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final RealNameDialogHolder holder;
	final ShareManager manager;
	final Activity activity;

    ExitClickListener(RealNameDialogHolder holder) {
        this.holder = holder;
        this.manager = null;
        this.activity = holder.activity;
    }

	/**
	 * 退出游戏
	 */
	ExitClickListener(ShareManager manager, Activity activity) {
		this.holder = null;
		this.manager = manager;
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        // A null holder means the ShareManager constructor was used. That mode closes the
        // ShareManager tips dialog instead of the login manager's shared dialog, and it checks the
        // activity for null first.
        if (holder == null) {
			if (ShareManager.getTipsDialog() != null) {
				ShareManager.getTipsDialog().dismiss();
			}
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
			System.exit(0);
			return;
        }
        if (holder.manager.dialog.isShowing()) {
            holder.manager.dialog.dismiss();
        }
        if (!holder.activity.isFinishing()) {
            holder.activity.finish();
        }
        System.exit(0);
    }
}
