/*
 * The session id is a random UUID's 32 hex characters with the dashes removed, created once when
 * the class initializes.
 */
package cn.draritro.gamesdk.base.track;

import java.util.UUID;

/**
 * 会话ID：进程启动时生成一次，本次运行内不变
 */
public class SessionIDUtils {

    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getSessionID() {
        return SESSION_ID;
    }
}
