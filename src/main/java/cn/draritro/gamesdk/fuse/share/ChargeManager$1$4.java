package cn.draritro.gamesdk.fuse.share;

import android.view.View;

class ChargeManager$1$4 implements View.OnClickListener {
    final ChargeManager$1 outer;

    ChargeManager$1$4(ChargeManager$1 outer) {
        this.outer = outer;
    }

    /**
     * This exit path tolerates a null activity and finishes it only if it is running. It then
     * always ends the process.
     */
    public void onClick(View view) {
        if (ChargeManager.getTipsDialog(this.outer.manager) != null) {
            ChargeManager.getTipsDialog(this.outer.manager).dismiss();
        }
        if (!(this.outer.activity == null || this.outer.activity.isFinishing())) {
            this.outer.activity.finish();
        }
        System.exit(0);
    }
}
