package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class ChargeTipsRealNameListener2 implements View.OnClickListener {
    final TipsDialog dialog;
    final ChargeRealNameHolder holder;

    ChargeTipsRealNameListener2(ChargeRealNameHolder holder, TipsDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    /**
     * Closes this tips dialog, then reopens real-name verification through the manager with the
     * holder's activity and handler.
     */
    public void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        ChargeManager.showRealName(this.holder.manager, this.holder.activity, this.holder.handler);
    }
}
