/*
 * Click handler that closes the TipsDialog passed at construction; the PrivacyWebViewClient is
 * stored alongside it.
 */
package cn.draritro.gamesdk.fuse.util;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class TipsDismissListener implements View.OnClickListener {
    final PrivacyWebViewClient client;
    final TipsDialog dialog;

    public TipsDismissListener(PrivacyWebViewClient privacyWebViewClient, TipsDialog tipsDialog){
        this.client = privacyWebViewClient;
        this.dialog = tipsDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
