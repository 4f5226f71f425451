/*
 * Builds and posts tracking events through one lazily created instance. invokeTrackEvent needs a
 * TrackListener set first: it merges the listener's common and role parameters, adds the event
 * fields, the session and action ids and a timestamp in seconds, then posts the form to the
 * listener's URL with no callback.
 */
package cn.draritro.gamesdk.base.track;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import cn.draritro.gamesdk.base.http.VolleyRequest;
import cn.draritro.gamesdk.base.util.Logger;

/**
 * 事件打点：分类（1 初始化，2 登录，3 充值，10 分享…）与事件ID，连同公共参数、角色参数上报
 */
public class EventTrackManager {

    private static EventTrackManager instance;

    /**
     * This manager has its own VolleyRequest, so renaming its logTag affects only tracking logs.
     */
    private final VolleyRequest volleyRequest = new VolleyRequest();
    private TrackListener trackListener;

    private EventTrackManager() {
        volleyRequest.logTag = "EventTrack";
    }

    public static synchronized EventTrackManager getInstance() {
        if (instance == null) {
            instance = new EventTrackManager();
        }
        return instance;
    }

    public void setTrackListener(TrackListener trackListener) {
        this.trackListener = trackListener;
    }

    /**
     * @param extras 事件附加值，按顺序放在 ext 数组
     */
    public void invokeTrackEvent(Context context, int category, int eventId, String... extras) {
        Logger.d("打点 category=" + category + ", eventId=" + eventId);
        // Without a listener there is no URL and no parameters, so the event is logged and
        // dropped, not queued.
        if (trackListener == null) {
            Logger.e("打点未设置 TrackListener，丢弃事件 " + eventId);
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Order matters: role parameters overwrite common ones with the same key, and the
            // fixed event fields written next overwrite both.
            putAll(params, trackListener.getCommonParam());
            putAll(params, trackListener.getRoleParam());
            params.put("category", category);
            params.put("event_id", eventId);
            params.put("session_id", SessionIDUtils.getSessionID());
            params.put("action_id", ActionIDUtils.getActionID());
            // Integer division truncates to whole seconds: 12999 ms becomes 12.
            params.put("time", System.currentTimeMillis() / 1000);
            JSONArray ext = new JSONArray();
            for (String extra : extras) {
                ext.put(extra);
            }
            params.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        volleyRequest.post(context, trackListener.getFuseDomain(), params, null, null);
    }

    /**
     * Shallow copy of the top-level keys; nested objects are shared, not cloned.
     */
    private static void putAll(JSONObject target, JSONObject source) throws JSONException {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }
}
