/*
 * Holds the game's init settings; productName and config start null, fromId3k starts empty and
 * rate starts at zero.
 */
package cn.draritro.gamesdk.base.entity;

import cn.draritro.gamesdk.base.util.Logger;

/**
 * 游戏初始化参数
 */
public class KKKGameInitInfo {
    /**
     * 新登录模式：游戏登录后调用 checkUserInfo 校验
     */
    public boolean isNewLoginMode;

    private String productName;
    private int rate;
    private String fromId3k = "";
    private Config config;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 游戏币与人民币（元）的兑换比例
     */
    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getFromId3k() {
        return fromId3k;
    }

    public void setFromId3k(String fromId3k) {
        this.fromId3k = fromId3k;
    }

    /**
     * 调试模式打开 SDK 的调试日志
     */
    public void setDebug(boolean debug) {
        // Writes the static Logger.DEBUG, so the flag applies to the whole process rather than to
        // this object, and this class has no getter to read it back.
        Logger.DEBUG = debug;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
