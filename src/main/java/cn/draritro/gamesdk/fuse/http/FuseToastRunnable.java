package cn.draritro.gamesdk.fuse.http;

import android.os.Looper;

import cn.draritro.gamesdk.base.util.ToastUtil;

class FuseToastRunnable implements Runnable {
    @Override
    public void run() {
        // A toast from a background thread needs its own Looper; it quits once the messages
        // already queued have run, so loop() returns and the thread ends.
        Looper.prepare();
        ToastUtil.toastInfo(RequestBase.appContext,"支付通知url为空");
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
