/*
 * Carries one purchase from the game into the fuse order flow and on to the channel. The game
 * fills the amount, rate, product, role, server and callback fields. orderId, orderSign,
 * channelNotifyUrl, state and msg are set later, and ExampleChannel reads them when it is charged.
 * Strings start empty, ints at zero and state false, and toString renders every field as JSON for
 * logs.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 游戏充值参数，融合下单后补上订单号、签名与渠道通知地址
 */
public class KKKGameChargeInfo implements Serializable {
    /**
     * Read with the comments on getAmount and KKKGameInitInfo.getRate: an amount of 100 fen is 1
     * yuan, which at rate 10 makes 10 game units.
     */
    private int amount;
    private int rate;
    /**
     * ExampleActivity sends the logged-in user's cp_user_id here, or an empty string before login.
     */
    private String uid = "";
    private String productId = "";
    private String productIdCp = "";
    private String productName = "";
    private String des = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String vipLevel = "";
    private String serverId = "";
    private String serverName = "";
    private String sociaty = "";
    private String lastMoney = "";
    private String callbackURL = "";
    /**
     * The game's own order tag; ExampleActivity sets it and ExampleChannel prints it back
     * alongside the order fields.
     */
    private String callBackInfo = "";
    private String callBackInfoCP = "";
    /**
     * orderId, orderSign and channelNotifyUrl stay empty until they are set after the order
     * exists; ExampleGameRun expects an order id that begins with OD.
     */
    private String orderId = "";
    private String orderSign = "";
    private String channelNotifyUrl = "";
    private boolean state;
    private String msg = "";

    /**
     * 充值金额（分）
     */
    public int getAmount() {
        return amount;
    }

    /**
     * The value is not checked, so zero or negative amounts are stored as given.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 游戏币兑换比例
     */
    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductIdCp() {
        return productIdCp;
    }

    public void setProductIdCp(String productIdCp) {
        this.productIdCp = productIdCp;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getLastMoney() {
        return lastMoney;
    }

    public void setLastMoney(String lastMoney) {
        this.lastMoney = lastMoney;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getCallBackInfoCP() {
        return callBackInfoCP;
    }

    public void setCallBackInfoCP(String callBackInfoCP) {
        this.callBackInfoCP = callBackInfoCP;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getChannelNotifyUrl() {
        return channelNotifyUrl;
    }

    public void setChannelNotifyUrl(String channelNotifyUrl) {
        this.channelNotifyUrl = channelNotifyUrl;
    }

    /**
     * 是否已拿到融合订单
     */
    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Keys are the Java field names, not the request keys the server sees, such as product_id.
        // A field set to null is dropped, because JSONObject.put removes a key given a null value.
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount);
            json.put("rate", rate);
            json.put("uid", uid);
            json.put("productId", productId);
            json.put("productIdCp", productIdCp);
            json.put("productName", productName);
            json.put("des", des);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("vipLevel", vipLevel);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("sociaty", sociaty);
            json.put("lastMoney", lastMoney);
            json.put("callbackURL", callbackURL);
            json.put("callBackInfo", callBackInfo);
            json.put("callBackInfoCP", callBackInfoCP);
            json.put("orderId", orderId);
            json.put("orderSign", orderSign);
            json.put("channelNotifyUrl", channelNotifyUrl);
            // state is written as a JSON boolean and amount and rate as numbers; everything else
            // is written as a string.
            json.put("state", state);
            json.put("msg", msg);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the partial JSON is still
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
