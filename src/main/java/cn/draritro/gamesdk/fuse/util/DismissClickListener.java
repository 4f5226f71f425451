package cn.draritro.gamesdk.fuse.util;

import android.view.View;

/**
 * Closes the dialog without notifying the action listener.
 * Built with the privacy web client, it dismisses the privacy dialog only while it is showing.
 */
class DismissClickListener implements View.OnClickListener {
    final NoticeDialog2 dialog;
    final PrivacyWebViewClient client;

    DismissClickListener(NoticeDialog2 dialog) {
        this.dialog = dialog;
        this.client = null;
    }

    public DismissClickListener(PrivacyWebViewClient privacyWebViewClient){
        this.dialog = null;
        this.client = privacyWebViewClient;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        } else if(PrivacyDialog.getDialog(client.dialog).isShowing()){
            PrivacyDialog.getDialog(client.dialog).dismiss();
        }
    }
}
