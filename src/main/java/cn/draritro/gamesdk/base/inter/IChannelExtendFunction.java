package cn.draritro.gamesdk.base.inter;

import android.app.Activity;

/**
 * 渠道扩展功能
 */
public interface IChannelExtendFunction {
    /**
     * 执行融合层不处理的扩展功能，返回结果交给游戏
     */
    Object extendChannelFunctionExecute(Activity activity, String functionName, String params, Object value);

    /**
     * 设置微信分享结果回调
     */
    void setShareCallback(IWXApi callback);
}
