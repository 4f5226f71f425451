/*
 * Click handler that closes the given TipsDialog, checking isShowing first so that an already
 * dismissed dialog is left alone.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final FuseSdk.ConnectivityReceiver receiver;
    final TipsDialog dialog;

    DialogDismissClickListener(FuseSdk.ConnectivityReceiver receiver, TipsDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
