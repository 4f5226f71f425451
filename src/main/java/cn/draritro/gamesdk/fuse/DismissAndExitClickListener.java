/*
 * Click handler that ends the app: it dismisses the dialog, finishes the SDK's activity when there
 * is one and it is not already finishing, then kills the process with System.exit(0).
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

import cn.draritro.gamesdk.base.util.TipsDialog;

class DismissAndExitClickListener implements View.OnClickListener {
    final FuseSdk sdk;
    final TipsDialog dialog;

    DismissAndExitClickListener(FuseSdk sdk, TipsDialog dialog) {
        this.sdk = sdk;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        if (FuseSdk.requireActivity(sdk) != null && !FuseSdk.requireActivity(sdk).isFinishing()) {
            FuseSdk.requireActivity(sdk).finish();
        }
        System.exit(0);
    }
}
