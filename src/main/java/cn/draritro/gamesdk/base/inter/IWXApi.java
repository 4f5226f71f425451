/*
 * Share result callback taking a type code, a description and extra text.
 */
package cn.draritro.gamesdk.base.inter;

/**
 * 微信分享结果回调（渠道扩展层回传）
 */
public interface IWXApi {
    void onWxResp(int type, String desc, String extra);
}
