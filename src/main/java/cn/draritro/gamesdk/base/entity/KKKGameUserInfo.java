/*
 * Carries the outcome of an SDK user check (a success flag, a user id and a deploy id) and
 * serializes it with toString as a JSON object.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏登录结果（新登录模式下校验 SDK 用户）
 */
public class KKKGameUserInfo {
    private boolean loginSuccess;
    private String userId = "";
    private int deployId;

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDeployId() {
        return deployId;
    }

    public void setDeployId(int deployId) {
        this.deployId = deployId;
    }

    @Override
    public String toString() {
        // Booleans and ints keep their JSON types, so a fresh object gives
        // {"loginSuccess":false,"userId":"","deployId":0}.
        JSONObject json = new JSONObject();
        try {
            json.put("loginSuccess", loginSuccess);
            json.put("userId", userId);
            json.put("deployId", deployId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
