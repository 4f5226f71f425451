/*
 * Mutable result a channel returns before an order: extra JSON parameters, or a stop flag with its
 * message.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONObject;

/**
 * 渠道在下单前补充的参数；isIntercept 为 true 时不下单
 */
public class OrderExtParams {
    public JSONObject extParams;
    public boolean isIntercept;
    public String interceptMsg;
}
