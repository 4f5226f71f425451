/*
 * Supplies EventTrackManager with parameters and the post URL on every event; either parameter
 * object may be null.
 */
package cn.draritro.gamesdk.base.track;

import org.json.JSONObject;

/**
 * 打点时由融合层提供公共参数、角色参数与上报地址
 */
public interface TrackListener {
    JSONObject getCommonParam();

    JSONObject getRoleParam();

    /**
     * 打点上报的完整地址
     */
    String getFuseDomain();
}
