/*
 * Starts channel login once initialization completes, logging first. Login runs only when the SDK
 * allows it, and the SDK is reached through the outer DismissAndExitClickListener.
 */
package cn.draritro.gamesdk.fuse;

import android.util.Log;

class UiInitCompleteLoginRunnable implements Runnable {
    final DismissAndExitClickListener outer;

    UiInitCompleteLoginRunnable(DismissAndExitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Log.e("commonsdk", "初始化完成，发起登录...");
        if (FuseSdk.isLoginAllowed(outer.sdk))
            outer.sdk.channelLogin(FuseSdk.loginInfo.loginType.toString());
    }
}
