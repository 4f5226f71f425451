/*
 * Registers the channel config and the application with the fuse SDK at the two earliest
 * Application hooks; Android calls attachBaseContext before onCreate, so attachBaseContext2 has
 * the config before initApplication2 runs.
 */
package cn.draritro.example;

import android.app.Application;
import android.content.Context;

import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.fuse.FuseSdk;

/**
 * 示例游戏的 Application：只做接入方要做的两步
 */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 渠道包填写自己的渠道名与版本，其余由融合层从 fuse_cfg.properties 补全
        Config config = new Config();
        config.channelName = "example";
        config.channelVersion = "1.0.0";
        FuseSdk.getInstance().attachBaseContext2(base, config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FuseSdk.getInstance().initApplication2(this);
    }
}
