/*
 * Runnable that starts a channel login with the stored login info once init has finished, but only
 * when FuseSdk reports login as enabled for the parent's sdk.
 */
package cn.draritro.gamesdk.fuse;

import android.util.Log;

class OaidLoginRunnable implements Runnable {
    final OaidCallback parent;

    OaidLoginRunnable(OaidCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Log.e("commonsdk", "初始化完成，发起登录...");
        if (FuseSdk.isLoginEnabled(this.parent.sdk)) {
            this.parent.loginListener.channelLogin(FuseSdk.initInfo.loginInfo.toString());
        }

    }
}
