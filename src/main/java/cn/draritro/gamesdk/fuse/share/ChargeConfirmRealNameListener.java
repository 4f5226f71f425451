/*
 * Handles the real-name button of the tips dialog: it dismisses the ChargeManager's tips dialog,
 * then opens the real-name step with the holder's activity and handler.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

class ChargeConfirmRealNameListener implements View.OnClickListener {
    final ChargeRealNameHolder holder;

    ChargeConfirmRealNameListener(ChargeRealNameHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        // The tips dialog may be null, so dismiss only when one exists.
        if (ChargeManager.getTipsDialog(this.holder.manager) != null) {
            ChargeManager.getTipsDialog(this.holder.manager).dismiss();
        }
        ChargeManager.showRealName(this.holder.manager, this.holder.activity, this.holder.handler);
    }
}
