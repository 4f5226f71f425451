package cn.draritro.gamesdk.fuse.share;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final RealNameDialogHolder holder;

    ExitClickListener(RealNameDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.manager.dialog.isShowing()) {
            holder.manager.dialog.dismiss();
        }
        if (!holder.activity.isFinishing()) {
            holder.activity.finish();
        }
        System.exit(0);
    }
}
