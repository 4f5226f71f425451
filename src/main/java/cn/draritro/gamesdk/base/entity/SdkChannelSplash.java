package cn.draritro.gamesdk.base.entity;

/**
 * 渠道闪屏结果（initWelcome 的回调数据）
 */
public class SdkChannelSplash {
}
