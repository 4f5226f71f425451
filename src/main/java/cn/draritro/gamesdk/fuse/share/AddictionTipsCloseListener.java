/*
 * Close button of an addiction tips dialog; it only dismisses the dialog, and the isShowing check
 * leaves an already closed one alone.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class AddictionTipsCloseListener implements View.OnClickListener {
    final AddictionManager.AddictionCallback callback;
    final TipsDialog dialog;

    AddictionTipsCloseListener(AddictionManager.AddictionCallback callback, TipsDialog dialog) {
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
