package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.app.Application;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.base.inter.KKKAdCallback;

/**
 * The ad plugin entry. No ad service is packed with this SDK, so it answers as "no ad available".
 */
public class AdPluginManger {
    private static AdPluginManger instance;

    public static synchronized AdPluginManger getInstance() {
        if (instance == null) {
            instance = new AdPluginManger();
        }
        return instance;
    }

    public void initApplication(Application application) {
        K3Logger.d(K3LogMode.INIT, "AdPluginManger initApplication: 无广告插件");
    }

    public void initSdk(Activity activity) {
        K3Logger.d(K3LogMode.INIT, "AdPluginManger initSdk: 无广告插件");
    }

    public boolean playFuseVideoAdEnable() {
        return false;
    }

    /** The callback hears on the main thread that no ad is available. */
    public void playFuseVideoAd(Activity activity, final KKKAdCallback callback) {
        K3Logger.d("playFuseVideoAd: 暂无广告");
        if (callback == null) {
            return;
        }
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("暂无广告", -1);
            }
        });
    }
}
