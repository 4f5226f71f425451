package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class ChargeManager$1$1 implements View.OnClickListener {
    final TipsDialog dialog;
    final ChargeManager$1 outer;

    ChargeManager$1$1(ChargeManager$1 outer, TipsDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog and finishes the activity if it is still running. It then ends the whole
     * process with System.exit(0).
     */
    public void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (!this.outer.activity.isFinishing()) {
            this.outer.activity.finish();
        }
        System.exit(0);
    }
}
