/*
 * Holds a game role's identity and progress as plain strings, with a public agreementSwitch int
 * beside them. Callers fill it through setters and read it back through getters, or as JSON from
 * toString, which writes the nine string fields but not agreementSwitch.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class KKKGameRoleData {
    /**
     * 协议开关：0 时登录后 agreementState 为 1
     */
    public int agreementSwitch;

    /**
     * Every string field starts as an empty string, so an untouched object still serializes all
     * nine keys, each with an empty value.
     */
    private String uid = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    /**
     * Kept as text rather than a number, so its digit count is never checked here.
     */
    private String roleCTime = "";
    private String vipLevel = "";
    private String userMoney = "";
    private String serverId = "";
    private String serverName = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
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

    /**
     * 角色创建时间（秒级时间戳，10 位）
     */
    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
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

    @Override
    public String toString() {
        // Builds a fresh JSONObject on each call, and values stay strings: a level set as "12"
        // comes out as "roleLevel":"12", not as a number.
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a field set to null through its
            // setter is missing from the output instead of appearing as null.
            json.put("uid", uid);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("roleCTime", roleCTime);
            json.put("vipLevel", vipLevel);
            json.put("userMoney", userMoney);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
