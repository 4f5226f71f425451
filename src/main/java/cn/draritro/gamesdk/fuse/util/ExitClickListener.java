/*
 * Click handler that dismisses the privacy disagree tips dialog of the client's PrivacyDialog, if
 * one was created, and then ends the process with System.exit(0).
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final PrivacyWebViewClient client;

    public ExitClickListener(PrivacyWebViewClient privacyWebViewClient){
        this.client = privacyWebViewClient;
    }

    @Override
    public void onClick(View v) {
        if(PrivacyDialog.getTipsDialog(client.dialog) != null){
            PrivacyDialog.getTipsDialog(client.dialog).dismiss();
        }
        System.exit(0);
    }
}
