package cn.draritro.gamesdk.fuse.util;

import android.view.View;

/**
 * Dismisses the privacy dialog only while it is showing.
 */
class DismissClickListener implements View.OnClickListener {
    final PrivacyWebViewClient client;

    public DismissClickListener(PrivacyWebViewClient privacyWebViewClient){
        this.client = privacyWebViewClient;
    }

    @Override
    public void onClick(View v) {
        if(PrivacyDialog.getDialog(client.dialog).isShowing()){
            PrivacyDialog.getDialog(client.dialog).dismiss();
        }
    }
}
