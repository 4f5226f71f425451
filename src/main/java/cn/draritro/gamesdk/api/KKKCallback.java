/*
 * Two-way result callback: a message on success, and a message plus a code on failure.
 */
package cn.draritro.gamesdk.api;

/**
 * 游戏传入的功能回调（分享、协议配置等）
 */
public interface KKKCallback {
    void onSuccess(String msg);

    void onFailure(String msg, int code);
}
