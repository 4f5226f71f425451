/*
 * Supplies the tracking component with three things: the common request parameters built from
 * RequestBase.appContext, the role info from RequestBase, and the track-data URL from HostFuse.
 */
package cn.draritro.gamesdk.fuse.http;

import cn.draritro.gamesdk.base.track.TrackListener;

import org.json.JSONObject;

class CommonTrackListener implements TrackListener {

    @Override
    public JSONObject getCommonParam() {
        return RequestBase.getCommonParams(RequestBase.appContext);
    }

    @Override
    public JSONObject getRoleParam() {
        return RequestBase.getRoleInfo();
    }

    @Override
    public String getFuseDomain() {
        return HostFuse.BASIC_URL_SDK_TRACK_DATA;
    }
}
