/*
 * Keeps no config of its own: each getConfig call reads FuseSdk's current config, so a later
 * change there is seen at once.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.fuse.FuseSdk;

/**
 * SDK 配置（attachBaseContext2 传入、FuseSdk 持有）
 */
class ConfigManager {

    private static ConfigManager instance = null;

    static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    Config getConfig() {
        return FuseSdk.getInstance().getConfig();
    }
}
