/*
 * Click handler that reports the click to the dialog's action listener with action type 100, a
 * null url and url type 0.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class Action100ClickListener implements View.OnClickListener {
    final NoticeDialog2 dialog;

    Action100ClickListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getActionListener().onDialogAction(dialog, v, dialog.getDialogType(), 100, null, 0);
    }
}
