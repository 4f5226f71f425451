/*
 * Builds and sends the fuse server requests. Each request method starts from RequestBase's common
 * parameters, some adding role fields, adds its own fields, and passes the result with a HostFuse
 * address to FuseHttpHelper. init sets RequestBase.appContext and the shared requestData config,
 * installs the track listener and refreshes the host list. Addresses are read from HostFuse's
 * static fields on each call, so a host refresh applies to later requests.
 */
package cn.draritro.gamesdk.fuse.http;

import android.app.Activity;
import android.content.Context;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.fuse.FuseSdk;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fuse server requests of the current code. Each request carries the common parameters.
 */
public class FuseHttpClient {

    /**
     * Runs after HostFuse.init(): keeps the application context, hands the SDK config (ad info)
     * and the track listener on, and refreshes the host list.
     */
    public static void init(Context context) {
        // Falls back to the given context when getApplicationContext() returns null, so appContext
        // is non-null whenever context is.
        RequestBase.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The chained assignment puts one config object in both FuseHttpHelper and CommonSdkHttp.
        FuseHttpHelper.requestData = CommonSdkHttp.requestData = FuseSdk.getInstance().getConfig();
        EventTrackManager.getInstance().setTrackListener(new FuseTrackListener());
        // Uses the appContext stored above rather than the argument.
        FuseHttpHelper.refreshHostList(RequestBase.appContext);
    }

    /**
     * Keys of loginData are copied over the common parameters, so a shared key wins from
     * loginData; for example, a user_id in loginData replaces the logged-in userId.
     */
    public static void requestLogin(Activity activity, JSONObject loginData, K3RequestCallback callback) {
        JSONObject params = RequestBase.getCommonParams(activity);
        try {
            if (loginData != null) {
                Iterator<String> keys = loginData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, loginData.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FuseHttpHelper.postWithAdInfo(activity, HostFuse.BASIC_URL_LOGIN, params, callback, K3LogMode.LOGIN_REGISTER);
    }

    /**
     * @param type 0 创建角色 1 角色登录 2 角色升级
     */
    public static void sendRoleData(Activity activity, final int type, KKKGameRoleData roleData) throws JSONException {
        JSONObject params = RequestBase.roleParams(activity, roleData);
        // This put is outside any try, so a JSONException reaches the caller through the throws
        // clause and no request is sent.
        params.put("type", type);
        // The response is only logged with its type; callers get no result back.
        FuseHttpHelper.postWithAdInfo(activity, HostFuse.BASIC_URL_ROLE_DATA, params, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo result) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "角色上报返回 type=" + type + " : " + result);
            }
        }, K3LogMode.LOGIN_REGISTER);
    }

    public static void reportRoleOnline(Activity activity, KKKGameRoleData roleData, K3RequestCallback callback) {
        // Same role parameters as sendRoleData but without a type field, and the caller's callback
        // gets the result.
        FuseHttpHelper.postWithAdInfo(activity, HostFuse.BASIC_URL_ROLE_ONLINE, RequestBase.roleParams(activity, roleData), callback, K3LogMode.LOGIN_REGISTER);
    }

    public static void checkCopyright(Activity activity, K3RequestCallback callback) {
        FuseHttpHelper.postWithAdInfo(activity, HostFuse.BASIC_URL_COPYRIGHT, RequestBase.getCommonParams(activity), callback, K3LogMode.LOGIN_REGISTER);
    }

    public static void verifyRealName(Context context, String realName, String idNumber, String userId, int type, K3RequestCallback callback) {
        // user_id from the common parameters is replaced by the userId argument.
        JSONObject params = RequestBase.getCommonParams(context);
        try {
            params.put("real_name", realName);
            params.put("id_number", idNumber);
            params.put("user_id", userId);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FuseHttpHelper.postWithAdInfo(context, HostFuse.BASIC_URL_REAL_NAME, params, callback, K3LogMode.LOGIN_REGISTER);
    }

    /** Signed GET of the share content for shareId. */
    public static void requestShareInfo(Context context, int shareId, KKKGameRoleData roleData, K3RequestCallback callback) {
        // Parameters come from FuseHttpHelper.shareParams instead of getCommonParams here, and the
        // GET is signed.
        FuseHttpHelper.getRequestBySign(context, HostFuse.BASIC_URL_SHARE_INFO, FuseHttpHelper.shareParams(context, shareId, roleData), callback, K3LogMode.INIT);
    }

    /** GET of the purchase agreement config. */
    public static void requestAgreementConfig(Context context, K3RequestCallback callback) {
        // The common parameters go into the URL query through withQuery, and the null argument
        // means nothing else is sent.
        FuseHttpHelper.getRequest(context, FuseHttpHelper.withQuery(HostFuse.BASIC_URL_AGREEMENT_CONFIG, RequestBase.getCommonParams(context)), null, callback, K3LogMode.INIT);
    }
}
