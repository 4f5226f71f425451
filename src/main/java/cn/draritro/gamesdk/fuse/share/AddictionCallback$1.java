package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class AddictionCallback$1 implements View.OnClickListener {
    final AddictionManager.AddictionCallback callback;
    final TipsDialog dialog;

    AddictionCallback$1(AddictionManager.AddictionCallback callback, TipsDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
