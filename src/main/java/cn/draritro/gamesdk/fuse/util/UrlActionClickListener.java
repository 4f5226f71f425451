/*
 * Click handler that reports action type 300 to the dialog's action listener, together with the
 * url and url type stored in the dialog's extras.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class UrlActionClickListener implements View.OnClickListener {
    final NoticeDialog2 dialog;

    UrlActionClickListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String url = null;
        if (dialog.getExtras().containsKey("url")) {
            url = (String) dialog.getExtras().get("url");
        }

        int urlActionType = 0;
        if (dialog.getExtras().containsKey("url_type")) {
            // The stored value must be an Integer, and a null value fails when unboxed; missing
            // keys leave the url null and the type 0.
            urlActionType = (Integer) dialog.getExtras().get("url_type");
        }
        dialog.getActionListener().onDialogAction(dialog, v, dialog.getDialogType(), 300, url, urlActionType);
    }
}
