/*
 * Closes the given tips dialog when it is clicked, if the dialog is still showing.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class ChargeTipsCloseListener implements View.OnClickListener {
    final TipsDialog dialog;
    final ChargeManager manager;

    ChargeTipsCloseListener(ChargeManager manager, TipsDialog tipsDialog) {
        this.manager = manager;
        this.dialog = tipsDialog;
    }

    public void onClick(View view) {
        // The isShowing check means a click after the dialog is gone does nothing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
