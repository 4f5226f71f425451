/*
 * Retry handler that closes the shared exit dialog and repeats roleLogin on the SDK's activity,
 * passing null role data instead of the original role.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

class RetryRequestClickListener implements View.OnClickListener {
    final RoleOnlineStatsRunnable outer;

    RetryRequestClickListener(RoleOnlineStatsRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (FuseSdk.getExitDialog().isShowing())
            FuseSdk.getExitDialog().dismiss();
        FuseSdk.getInstance().roleLogin(FuseSdk.requireActivity(outer.sdk), null);
    }
}
