/*
 * Disagree button of an addiction tips dialog: closes the dialog if it is still showing, then
 * opens a PrivacyDisagreeDialog on the owner's activity with the config FuseSdk currently holds.
 */
package cn.draritro.gamesdk.fuse.share;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDisagreeDialog;

class AddictionDisagreeListener implements View.OnClickListener {
    final AddictionManager.AddictionCallback callback;
    final TipsDialog dialog;

    AddictionDisagreeListener(AddictionManager.AddictionCallback callback, TipsDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        new PrivacyDisagreeDialog(callback.owner.activity, ConfigManager.getInstance().getConfig()).show();
    }
}
