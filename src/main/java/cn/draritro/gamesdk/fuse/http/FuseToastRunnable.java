package cn.draritro.gamesdk.fuse.http;

import android.os.Looper;

import cn.draritro.gamesdk.base.util.ToastUtil;

class FuseToastRunnable implements Runnable {
    @Override
    public void run() {
        // Toasting off the main thread needs a prepared Looper, and loop() then blocks this
        // thread.
        Looper.prepare();
        ToastUtil.toastInfo(RequestBase.appContext,"支付通知url为空");
        Looper.loop();
    }
}
