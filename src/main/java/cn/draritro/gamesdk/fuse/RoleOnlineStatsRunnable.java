/*
 * Posts the role online-stats request to the SDK's configured stats URL, handing the SDK's stats
 * callback to FuseHttpHelper.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;

class RoleOnlineStatsRunnable implements Runnable {
    final FuseSdk sdk;

    RoleOnlineStatsRunnable(FuseSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        Logger.d(LogMode.LOGIN_REGISTER, "**** 角色在线统计开始执行 ****");
        // The callback is created lazily and cached on the SDK, so repeated runs reuse one
        // RoleOnlineStatsCallback instead of making a new one each time.
        if (FuseSdk.getRoleStatsCallback(sdk) == null) {
            FuseSdk.setRoleStatsCallback(sdk, sdk.new RoleOnlineStatsCallback());
        }
        FuseHttpHelper.postRoleStats(FuseSdk.requireActivity(sdk), FuseSdk.getRoleStatsUrl(sdk), FuseSdk.getRoleStatsCallback(sdk));
    }
}
