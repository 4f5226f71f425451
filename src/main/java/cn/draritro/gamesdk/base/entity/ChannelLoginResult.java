/*
 * Carries one channel login: id and name default to empty, userData starts null, and isChangeUser
 * starts false.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONObject;

/**
 * 渠道登录结果，userData 发给融合服务端校验
 */
public class ChannelLoginResult {
    public String userId = "";
    public String userName = "";
    public JSONObject userData;
    public boolean isChangeUser;
}
