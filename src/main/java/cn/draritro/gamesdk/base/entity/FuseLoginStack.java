/*
 * A second login with the same userId replaces the stored info and becomes lastLoginUserId again.
 * getLoginInfo returns null for a null or unknown id.
 */
package cn.draritro.gamesdk.base.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录成功的用户信息，按 userId 存放；lastLoginUserId 为最后一次登录成功的用户
 */
public class FuseLoginStack {

    public static String lastLoginUserId;

    private static final Map<String, CommonBackLoginInfo> LOGIN_INFOS = new HashMap<>();

    public static synchronized void putLoginInfo(CommonBackLoginInfo info) {
        LOGIN_INFOS.put(info.userId, info);
        lastLoginUserId = info.userId;
    }

    public static synchronized CommonBackLoginInfo getLoginInfo(String userId) {
        return userId == null ? null : LOGIN_INFOS.get(userId);
    }
}
