/*
 * Static pass-through to K3LogIDUtils for reading and resetting the action id, which
 * EventTrackManager adds to each event.
 */
package cn.draritro.gamesdk.base.track;

import cn.draritro.component.tools.log.K3LogIDUtils;

/**
 * 行为ID：标识一次用户行为（登录、分享…），与 K3LogIDUtils 为同一个ID
 */
public class ActionIDUtils {

    public static String getActionID() {
        return K3LogIDUtils.getActionId();
    }

    public static void resetActionId() {
        K3LogIDUtils.resetActionId();
    }
}
