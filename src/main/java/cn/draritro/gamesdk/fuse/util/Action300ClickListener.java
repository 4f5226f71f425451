/*
 * Click handler that reports the click to the dialog's action listener with action type 300, a
 * null url and url type 0.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class Action300ClickListener implements View.OnClickListener {
    final NoticeDialog2 dialog;
    Action300ClickListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.getActionListener().onDialogAction(dialog, v, dialog.getDialogType(), 300, null, 0);
    }
}
