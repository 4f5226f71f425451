/*
 * Single-method contract a channel implements to start an account switch.
 */
package cn.draritro.gamesdk.base.inter;

/**
 * 渠道重登录（切换账号）
 */
public interface IChannelRelogin {
    void channelRelogin();
}
