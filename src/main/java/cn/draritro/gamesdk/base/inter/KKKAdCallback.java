package cn.draritro.gamesdk.base.inter;

/**
 * 融合激励视频广告回调（extend function "playFuseVideoAd" 的 value）
 */
public interface KKKAdCallback {
    void onFailure(String msg, int code);
}
