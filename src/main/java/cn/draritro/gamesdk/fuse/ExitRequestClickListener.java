/*
 * Exit handler that dismisses the shared exit dialog, finishes the SDK's activity unless it is
 * already finishing, and ends the process; the SDK comes from the outer RoleOnlineStatsRunnable.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

class ExitRequestClickListener implements View.OnClickListener {
    final RoleOnlineStatsRunnable outer;

    ExitRequestClickListener(RoleOnlineStatsRunnable outer) {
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
