/*
 * Click handler that closes the manager's shared dialog when it is visible, then reopens the
 * real-name verification flow using the activity and response kept in its holder.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final RealNameDialogHolder holder;

    ConfirmClickListener(RealNameDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.manager.dialog.isShowing()) {
            holder.manager.dialog.dismiss();
        }
        FuseLoginManager.showRealNameCheck(holder.manager, holder.activity, holder.response);
    }
}
