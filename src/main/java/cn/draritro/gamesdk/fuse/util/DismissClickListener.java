package cn.draritro.gamesdk.fuse.util;

import android.view.View;

/**
 * Closes the dialog without notifying the action listener.
 */
class DismissClickListener implements View.OnClickListener {
    final NoticeDialog2 dialog;

    DismissClickListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
