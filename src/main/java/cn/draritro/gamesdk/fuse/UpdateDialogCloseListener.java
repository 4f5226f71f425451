/*
 * Click handler that closes the update dialog and clears the updating flag before checking the
 * update type.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

class UpdateDialogCloseListener implements View.OnClickListener {
    final FuseSdk fuseSdk;

    UpdateDialogCloseListener(FuseSdk fuseSdk) {
        this.fuseSdk = fuseSdk;
    }

    @Override
    public void onClick(View view) {
        // Cleared first, so the flag is false even when the dialog is already hidden or the app
        // then exits.
        FuseSdk.setUpdating(this.fuseSdk, false);
        if (FuseSdk.getUpdateDialog(this.fuseSdk) != null && FuseSdk.getUpdateDialog(this.fuseSdk).isShowing()) {
            FuseSdk.getUpdateDialog(this.fuseSdk).dismiss();
        }

        // For update_type 1, closing the dialog also ends the app; other types just close it.
        if (FuseSdk.getAppUpdate(this.fuseSdk).update_type == 1) {
            FuseSdk.getActivity(this.fuseSdk).finish();
            System.exit(0);
        }

    }
}
