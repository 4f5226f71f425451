/*
 * Channel login contract that takes a LoginInfo.
 */
package cn.draritro.gamesdk.base.inter;

import cn.draritro.gamesdk.base.entity.LoginInfo;

/**
 * 渠道登录
 */
public interface IChannelLogin {
    void channelLogin(LoginInfo loginInfo);

    /**
     * 旧版以登录类型发起登录
     */
    default void channelLogin(String loginType) {
        // The legacy login type string becomes LoginInfo.loginData unchanged.
        channelLogin(new LoginInfo(loginType));
    }
}
