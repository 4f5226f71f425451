/*
 * Runnable that shows the role data's toString text through ToastUtil.toastDebugInfo on the given
 * activity; the retry and exit click listeners also read its activity and roleData fields.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.ToastUtil;

class RoleDataToastRunnable implements Runnable {
    final FuseSdk sdk;
    final Activity activity;
    final KKKGameRoleData roleData;

    RoleDataToastRunnable(FuseSdk sdk, Activity activity, KKKGameRoleData roleData) {
        this.sdk = sdk;
        this.activity = activity;
        this.roleData = roleData;
    }

    @Override
    public void run() {
        ToastUtil.toastDebugInfo(activity, roleData.toString());
    }
}
