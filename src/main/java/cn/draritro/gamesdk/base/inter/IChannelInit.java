package cn.draritro.gamesdk.base.inter;

import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;

/**
 * 渠道初始化
 */
public interface IChannelInit {
    /**
     * 渠道SDK初始化，结果经 fuseResponse.onInit 回传
     */
    void channelInit(KKKGameInitInfo initInfo, IFuseResponse fuseResponse);

    /**
     * 公共参数初始化完成后调用
     */
    void afterCommonParamsInit();
}
