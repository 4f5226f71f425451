package cn.draritro.gamesdk.fuse.share;

import android.view.View;

class ChargeManager$1$3 implements View.OnClickListener {
    final ChargeManager$1 outer;

    ChargeManager$1$3(ChargeManager$1 outer) {
        this.outer = outer;
    }

    /**
     * Dismisses the manager's shared tips dialog, if there is one, before returning to real-name
     * verification.
     */
    public void onClick(View view) {
        if (ChargeManager.getTipsDialog(this.outer.manager) != null) {
            ChargeManager.getTipsDialog(this.outer.manager).dismiss();
        }
        ChargeManager.showRealName(this.outer.manager, this.outer.activity, this.outer.handler);
    }
}
