/*
 * Contract a channel implements for payment: getOrderExtParams runs before the fused order and can
 * block it, then charge runs after the order succeeds.
 */
package cn.draritro.gamesdk.base.inter;

import android.app.Activity;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;

/**
 * 渠道支付
 */
public interface IChannelCharge {
    /**
     * 下单前由渠道补充参数，或拦截下单；可返回 null
     */
    OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo chargeInfo);

    /**
     * 融合下单成功后调起渠道支付
     */
    void charge(Activity activity, KKKGameChargeInfo chargeInfo, String extra);

    /**
     * 旧版支付入口
     */
    default void doCharge(Activity activity, KKKGameChargeInfo chargeInfo) {
        // The legacy entry forwards to charge with a null extra.
        charge(activity, chargeInfo, null);
    }
}
