/*
 * Mutable holder for channel and fuse settings. The game sets channelName and channelVersion
 * before attachBaseContext2, and the other fields keep their defaults (0, empty strings, false,
 * null extAd) until they are filled. toString prints all eight fields.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONObject;

/**
 * 渠道与融合的配置，游戏在 attachBaseContext2 时传入，融合层补全
 */
public class Config {
    public int channelId;
    public String channelName = "";
    public String channelVersion = "";
    public boolean isH5Game;
    public String fuseVersion = "";
    public String fromId3k = "";
    public String huaweiCompanyName = "";
    public JSONObject extAd;

    @Override
    public String toString() {
        return "Config{" +
                "channelId=" + channelId +
                ", channelName='" + channelName + '\'' +
                ", channelVersion='" + channelVersion + '\'' +
                ", isH5Game=" + isH5Game +
                ", fuseVersion='" + fuseVersion + '\'' +
                ", fromId3k='" + fromId3k + '\'' +
                ", huaweiCompanyName='" + huaweiCompanyName + '\'' +
                ", extAd=" + extAd +
                '}';
    }
}
