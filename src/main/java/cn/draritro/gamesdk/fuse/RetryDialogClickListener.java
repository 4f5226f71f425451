/*
 * Retry handler for the role-login failure dialog: it closes the shared exit dialog if it is
 * showing and calls roleLogin again with the outer runnable's activity and role data.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

class RetryDialogClickListener implements View.OnClickListener {
    final RoleDataToastRunnable outer;

    RetryDialogClickListener(RoleDataToastRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (FuseSdk.getExitDialog().isShowing())
            FuseSdk.getExitDialog().dismiss();
        FuseSdk.getInstance().roleLogin(outer.activity, outer.roleData);
    }
}
