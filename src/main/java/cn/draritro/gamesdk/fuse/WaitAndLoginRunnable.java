/*
 * Waits for SDK initialization to finish, then starts the supplied channel login on the UI thread.
 * Because it sleeps in a loop, it blocks whatever thread runs it.
 */
package cn.draritro.gamesdk.fuse;

import android.util.Log;

import cn.draritro.gamesdk.base.inter.IChannelLogin;

class WaitAndLoginRunnable implements Runnable {
    final FuseSdk sdk;
    final IChannelLogin login;

    WaitAndLoginRunnable(FuseSdk sdk, IChannelLogin login) {
        this.sdk = sdk;
        this.login = login;
    }

    @Override
    public void run() {
        // Poll every 2 seconds until init is done, then log in on the UI thread
        while (FuseSdk.isInitInProgress(sdk)) {
            try {
                Log.e("commonsdk", "初始化进行中，延迟2秒后自动登录，状态：" + FuseSdk.isInitInProgress(sdk));
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        FuseSdk.setInitInProgress(sdk, false);
        FuseSdk.setLoginPending(sdk, false);
        FuseSdk.requireActivity(sdk).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.e("commonsdk", "初始化完成，发起登录...");
                // isLoginAllowed is checked when the posted task runs on the UI thread, not when
                // the wait ended, so a state change in between can still stop the login.
                if (FuseSdk.isLoginAllowed(sdk))
                    login.channelLogin(FuseSdk.loginInfo.loginType.toString());
            }
        });
    }
}
