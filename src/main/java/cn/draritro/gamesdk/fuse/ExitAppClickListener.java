/*
 * Exit button handler that closes the shared exit dialog if it is showing, finishes the SDK
 * activity unless it is already finishing, then ends the process. It reaches the SDK only through
 * the outer listener's sdk field.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

class ExitAppClickListener implements View.OnClickListener {
    final DismissAndExitClickListener outer;

    ExitAppClickListener(DismissAndExitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if(FuseSdk.getExitDialog().isShowing())
            FuseSdk.getExitDialog().dismiss();
        if (!FuseSdk.requireActivity(outer.sdk).isFinishing()) {

            FuseSdk.requireActivity(outer.sdk).finish();

        }
        System.exit(0);
    }
}
