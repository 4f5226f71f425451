/*
 * Logs that initialization has finished, then starts the channel login with the login type from
 * the shared login info, but only if the SDK currently allows login.
 */
package cn.draritro.gamesdk.fuse;

import android.util.Log;

class InitCompleteLoginRunnable implements Runnable {
    final DismissDialogRunnable outer;

    InitCompleteLoginRunnable(DismissDialogRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Log.e("commonsdk", "初始化完成，发起登录...");
        if (FuseSdk.isLoginAllowed(outer.sdk))
            outer.sdk.channelLogin(FuseSdk.loginInfo.loginType.toString());
    }
}
