/*
 * Runs the same exit sequence as the other exit handlers, but finishes the activity held by the
 * outer RoleDataToastRunnable rather than the SDK's activity.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

class ExitDialogClickListener implements View.OnClickListener {
    final RoleDataToastRunnable outer;

    ExitDialogClickListener(RoleDataToastRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if(FuseSdk.getExitDialog().isShowing())
            FuseSdk.getExitDialog().dismiss();
        if (!outer.activity.isFinishing()) {

            outer.activity.finish();
        }
        System.exit(0);
    }
}
