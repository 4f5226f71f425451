/*
 * Click handler that dismisses the tips dialog if it is showing, then opens a PrivacyDialog on the
 * SDK's activity for the privacy URL stored on the SDK.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;

class ShowPageDialogClickListener implements View.OnClickListener {
    final FuseSdk.ConnectivityReceiver receiver;
    final TipsDialog dialog;

    ShowPageDialogClickListener(FuseSdk.ConnectivityReceiver receiver, TipsDialog dialog) {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        new PrivacyDialog(FuseSdk.requireActivity(receiver.sdk), FuseSdk.getPrivacyUrl(receiver.sdk)).show();
    }
}
