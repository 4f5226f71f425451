/*
 * When run, logs that initialization is complete and, if FuseSdk.isLoginAllowed passes for the
 * outer callback's SDK, starts channel login with the shared login type.
 */
package cn.draritro.gamesdk.fuse;

import android.util.Log;

class MsaInitCompleteLoginRunnable implements Runnable {
    final MsaInitLogCallback outer;

    MsaInitCompleteLoginRunnable(MsaInitLogCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Log.e("commonsdk", "初始化完成，发起登录...");
        if (FuseSdk.isLoginAllowed(outer.sdk))
            outer.sdk.channelLogin(FuseSdk.loginInfo.loginType.toString());
    }
}
