/*
 * Handles the exit button of the tips dialog: it dismisses the tips dialog held by the holder's
 * ChargeManager, finishes the holder's activity, then ends the process.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

class ChargeConfirmExitListener implements View.OnClickListener {
    final ChargeRealNameHolder holder;

    ChargeConfirmExitListener(ChargeRealNameHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        if (ChargeManager.getTipsDialog(this.holder.manager) != null) {
            ChargeManager.getTipsDialog(this.holder.manager).dismiss();
        }
        // A null or already-finishing activity is skipped, so finish() is never called twice.
        if (!(this.holder.activity == null || this.holder.activity.isFinishing())) {
            this.holder.activity.finish();
        }
        // Exits even when no activity was held, so nothing runs after this click.
        System.exit(0);
    }
}
