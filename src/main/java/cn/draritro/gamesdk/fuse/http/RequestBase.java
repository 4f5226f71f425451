package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters every fuse request carries: the common parameters and the last reported role.
 */
class RequestBase {
    static Context appContext;

    /**
     * The common parameter map, then the game, package, channel, version and user of the SDK.
     */
    static JSONObject getCommonParams(Context context) {
        JSONObject params = new JSONObject(CommonParamMap.getAll());
        try {
            if (context != null) {
                params.put("game_id", MetaDataUtil.getGameId(context) + "");
                params.put("package_id", FuseSdk.getInstance().getPackageId(context));
            }
            params.put("channel_id", FuseSdk.getInstance().getChannelId());
            params.put("fuse_version", FuseSdk.getInstance().getFuseVersion());
            params.put("user_id", CommonBackLoginInfo.getInstance().userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    static JSONObject getRoleInfo() {
        return putRole(new JSONObject(), FuseSdk.getInstance().getRoleData());
    }

    /** Adds the role fields to params; a null role adds nothing. */
    static JSONObject putRole(JSONObject params, KKKGameRoleData role) {
        if (role == null) {
            return params;
        }
        try {
            params.put("role_id", role.getRoleId());
            params.put("role_name", role.getRoleName());
            params.put("role_level", role.getRoleLevel());
            params.put("server_id", role.getServerId());
            params.put("server_name", role.getServerName());
            params.put("vip_level", role.getVipLevel());
            params.put("user_money", role.getUserMoney());
            params.put("role_ctime", role.getRoleCTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /** Common parameters of the running SDK plus the given role. */
    static JSONObject roleParams(Context context, KKKGameRoleData role) {
        return putRole(getCommonParams(context), role);
    }
}
