/*
 * Quit button for a real-name tips dialog: it closes the dialog, finishes the holder's activity
 * and then ends the process.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class ChargeTipsExitListener implements View.OnClickListener {
    final TipsDialog dialog;
    final ChargeRealNameHolder holder;

    ChargeTipsExitListener(ChargeRealNameHolder holder, TipsDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // Skips finish when the activity is already finishing, then exits the process either way.
        if (!this.holder.activity.isFinishing()) {
            this.holder.activity.finish();
        }
        System.exit(0);
    }
}
