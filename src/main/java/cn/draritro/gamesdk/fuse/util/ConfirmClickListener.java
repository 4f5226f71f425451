/*
 * Click handler that makes the same call as Action100ClickListener: action type 100, a null url
 * and url type 0, sent to the dialog's action listener.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final NoticeDialog2 dialog;

    ConfirmClickListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getActionListener().onDialogAction(dialog, v, dialog.getDialogType(), 100, null, 0);

    }
}
