/*
 * Keeps the login session as one lazily created shared instance plus plain copies. setLoginInfo
 * copies every field from another instance, and the other operations are built on it. copyNew
 * copies into a new object, while reset and release copy from a fresh default instance, which
 * empties the strings, zeroes the ints, clears the flags and nulls the JSON fields. The toJson
 * methods build the user JSON handed to the game; they add auth_code and, for toJsonForJunhai, the
 * raw channel responses.
 */
package cn.draritro.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录会话：渠道登录结果与融合服务端登录返回的信息（进程内单例）
 */
public class CommonBackLoginInfo {

    /**
     * Created on the first getInstance call; copies made by copyNew are separate objects.
     */
    private static CommonBackLoginInfo instance;

    public String userId = "";
    public String userName = "";
    public String cpUserId = "";
    public String guid = "";
    public String authCode = "";
    public String bindPhoneUrl = "";
    public String ext = "";
    public String guest_limit_msg = "";
    public String login_real_name_close_msg = "";

    /**
     * The three JSON fields default to null. setLoginInfo shares their references, so a copy and
     * its source see the same JSONObject contents.
     */
    public JSONObject sessionData;
    public JSONObject extChannelResp;
    public JSONObject cpExt;

    public int statusCode;
    public int platformChanleId;
    public int isRegUser;
    public int isBindPhone;
    public int reg_type;
    public int age;
    public int sex;
    public int isSkipRealname;
    public int realname_enable;
    public int real_name_status;
    public int loginRealNameCfgMode;
    public int loginRealNameCfgShowCount;
    public int login_real_name_enable_manual;
    public int heartbeat_enable;
    public int heartbeat_interval;
    public int agreementState;

    public boolean isLogined;
    public boolean isChangeUser;
    public boolean hasCheck;
    public boolean checkUserOver;

    /**
     * Synchronized so that two first calls cannot each create an instance.
     */
    public static synchronized CommonBackLoginInfo getInstance() {
        if (instance == null) {
            instance = new CommonBackLoginInfo();
        }
        return instance;
    }

    /**
     * 快照一份当前登录信息（存入 FuseLoginStack）
     */
    public static CommonBackLoginInfo copyNew(CommonBackLoginInfo info) {
        CommonBackLoginInfo copy = new CommonBackLoginInfo();
        copy.setLoginInfo(info);
        return copy;
    }

    /**
     * 注销或游戏登录失败：清掉当前用户
     */
    public void reset() {
        // Delegates to release, so a logout and a failed game login both end with isLogined false
        // and an empty user.
        release();
    }

    /**
     * 清空全部登录信息
     */
    public void release() {
        // A new instance carries the field defaults, so copying from it resets every field through
        // the same list that setLoginInfo keeps.
        setLoginInfo(new CommonBackLoginInfo());
    }

    /**
     * 用另一份登录信息覆盖当前信息
     */
    public void setLoginInfo(CommonBackLoginInfo info) {
        // A field added to this class must be copied here too; otherwise copyNew snapshots lose
        // it, and reset and release leave its old value in place.
        userId = info.userId;
        userName = info.userName;
        cpUserId = info.cpUserId;
        guid = info.guid;
        authCode = info.authCode;
        bindPhoneUrl = info.bindPhoneUrl;
        ext = info.ext;
        guest_limit_msg = info.guest_limit_msg;
        login_real_name_close_msg = info.login_real_name_close_msg;
        sessionData = info.sessionData;
        extChannelResp = info.extChannelResp;
        cpExt = info.cpExt;
        statusCode = info.statusCode;
        platformChanleId = info.platformChanleId;
        isRegUser = info.isRegUser;
        isBindPhone = info.isBindPhone;
        reg_type = info.reg_type;
        age = info.age;
        sex = info.sex;
        isSkipRealname = info.isSkipRealname;
        realname_enable = info.realname_enable;
        real_name_status = info.real_name_status;
        loginRealNameCfgMode = info.loginRealNameCfgMode;
        loginRealNameCfgShowCount = info.loginRealNameCfgShowCount;
        login_real_name_enable_manual = info.login_real_name_enable_manual;
        heartbeat_enable = info.heartbeat_enable;
        heartbeat_interval = info.heartbeat_interval;
        agreementState = info.agreementState;
        isLogined = info.isLogined;
        isChangeUser = info.isChangeUser;
        hasCheck = info.hasCheck;
        checkUserOver = info.checkUserOver;
    }

    /**
     * 回调给游戏的用户信息
     */
    public String toJson() {
        return userJson().toString();
    }

    /**
     * 回调给游戏的用户信息，带服务端登录凭证 auth_code（游戏服务端用它校验登录）
     */
    public String toJsonAuthCode() {
        JSONObject json = userJson();
        try {
            // auth_code is added to the shared user keys. On a JSONException the stack trace is
            // printed and the JSON built so far is still returned.
            json.put("auth_code", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 渠道 241/242：在 auth_code 之外带上渠道的原始登录返回
     */
    public String toJsonForJunhai() {
        JSONObject json = userJson();
        try {
            json.put("auth_code", authCode);
            // A null response is sent as an empty object, so both keys are present even before the
            // channel or server has filled them.
            json.put("ext_channel_resp", extChannelResp == null ? new JSONObject() : extChannelResp);
            json.put("session_data", sessionData == null ? new JSONObject() : sessionData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Always has eight keys, with the int fields written as numbers; cp_ext is added only when
     * cpExt is set. For example, a reset instance gives an empty user_id and age 0, with no cp_ext
     * key.
     */
    private JSONObject userJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("user_name", userName);
            json.put("cp_user_id", cpUserId);
            json.put("guid", guid);
            json.put("platform_chanleId", platformChanleId);
            json.put("is_reg_user", isRegUser);
            json.put("is_bind_phone", isBindPhone);
            json.put("age", age);
            if (cpExt != null) {
                json.put("cp_ext", cpExt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Prints identity and status fields only; authCode and the JSON fields are left out.
        return "CommonBackLoginInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                ", guid='" + guid + '\'' +
                ", statusCode=" + statusCode +
                ", platformChanleId=" + platformChanleId +
                ", isRegUser=" + isRegUser +
                ", age=" + age +
                ", loginRealNameCfgMode=" + loginRealNameCfgMode +
                ", realname_enable=" + realname_enable +
                ", real_name_status=" + real_name_status +
                ", isLogined=" + isLogined +
                ", isChangeUser=" + isChangeUser +
                ", checkUserOver=" + checkUserOver +
                '}';
    }
}
