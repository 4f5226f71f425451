/*
 * Pairs a numeric row id with its order JSON; toString prints both for logs.
 */
package cn.draritro.gamesdk.base.db.bean;

import org.json.JSONObject;

/**
 * 本地缓存的待补发订单：jsonData 含 rate 与 order_amount（分）
 */
public class OrderBean {
    public long id;
    public JSONObject jsonData;

    @Override
    public String toString() {
        return "OrderBean{id=" + id + ", jsonData=" + jsonData + "}";
    }
}
