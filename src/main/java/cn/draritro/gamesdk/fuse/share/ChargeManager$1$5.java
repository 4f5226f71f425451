package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class ChargeManager$1$5 implements View.OnClickListener {
    final TipsDialog dialog;
    final ChargeManager$1 outer;

    ChargeManager$1$5(ChargeManager$1 outer, TipsDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * Closes this tips dialog, then reopens real-name verification through the manager with the
     * outer activity and handler.
     */
    public void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        ChargeManager.showRealName(this.outer.manager, this.outer.activity, this.outer.handler);
    }
}
