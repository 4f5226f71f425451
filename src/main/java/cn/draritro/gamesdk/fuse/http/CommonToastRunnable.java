package cn.draritro.gamesdk.fuse.http;

import android.os.Looper;

import cn.draritro.gamesdk.base.util.ToastUtil;

class CommonToastRunnable implements Runnable {
    @Override
    public void run() {
        // A toast from a background thread needs its own Looper, and loop() keeps this thread
        // blocked.
        Looper.prepare();
        ToastUtil.toastInfo(RequestBase.appContext,"支付通知url为空");
        Looper.loop();
    }
}
