/*
 * Parses the fuse order response into nested holders. Nested objects are built only when their key
 * holds a JSON object, so orderInfo and notice may be null while extra is never null.
 */
package cn.draritro.gamesdk.fuse.entity.charge;

import org.json.JSONObject;

/**
 * 融合下单返回
 */
public class OrderResult {

    public OrderInfo orderInfo;
    /** type 1 时支付前先弹出提示 */
    public Notice notice;
    /** 透传给渠道支付的扩展信息 */
    public String extra;

    public static class OrderInfo {
        public String orderId;
        public String orderSign;
        public String notifyUrl;
        public String productId;
    }

    public static class Notice {
        public int type;
        public String content;
    }

    /**
     * 解析下单返回数据，失败返回 null
     */
    public static OrderResult parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            OrderResult result = new OrderResult();
            // optJSONObject returns null for a missing key or a non-object value, leaving
            // orderInfo null.
            JSONObject order = json.optJSONObject("orderInfo");
            if (order != null) {
                result.orderInfo = new OrderInfo();
                result.orderInfo.orderId = order.optString("orderId");
                result.orderInfo.orderSign = order.optString("orderSign");
                result.orderInfo.notifyUrl = order.optString("notifyUrl");
                result.orderInfo.productId = order.optString("productId");
            }
            // Same as above: without a notice object, notice stays null and no pre-payment prompt
            // data exists.
            JSONObject notice = json.optJSONObject("notice");
            if (notice != null) {
                result.notice = new Notice();
                result.notice.type = notice.optInt("type");
                result.notice.content = notice.optString("content");
            }
            // optString yields "" when extra is absent, so callers get an empty string, not null.
            result.extra = json.optString("extra");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
