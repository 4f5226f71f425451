package cn.draritro.gamesdk.fuse.http;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.network.K3NetworkHelper;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.http.HostBase;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.ping.MyPing;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.FuseSdk;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin static wrappers over K3NetworkHelper. Only the POST path adds ad info and fixed headers;
 * the other calls pass straight through.
 */
public class FuseHttpHelper {

    /** The SDK config; its extAd goes into the old-generation posts. Set by FuseHttpClient.init. */
    static Config requestData;
    private static Timer hostCheckTimer;

    /**
     * Writes into the caller's data object: ext_ad is added in place when the SDK holds ad info. A
     * JSON error is only printed, so the request is still sent.
     */
    public static void postWithAdInfo(Context context, String url, JSONObject data, K3RequestCallback iRequestCallback, K3LogMode mode) {
        if (FuseSdk.getInstance().getExtAd() != null) {
            try {
                data.put("ext_ad", FuseSdk.getInstance().getExtAd());// 传递广告信息
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new header map is built on every call, and package is taken from the calling context.
        HashMap<String, String> header = new HashMap<>();
        header.put("os", "1");
        header.put("version", "10.4.4");
        header.put("package", context.getPackageName());
        K3NetworkHelper.postRequest(context,url, header, data, iRequestCallback, mode);
    }

    public static void getRequest(Context context, String url, Map<String,String> reqData, K3RequestCallback iRequestCallback, K3LogMode mode){
        K3NetworkHelper.getRequest(context, url, reqData, iRequestCallback, mode);
    }

    public static void getRequestBySign(Context context, String url, JSONObject reqData, K3RequestCallback callback, K3LogMode mode){
        K3NetworkHelper.getRequestBySign(context, url, reqData, callback, mode);
    }

    public static void downloadImage(Context context, String routeUrl, K3RequestCallback iRequestCallback){
        K3NetworkHelper.downImageFile(context, routeUrl, iRequestCallback);
    }

    /**
     * Fetches the host list from the current host; FuseResponseCallback refetches it from the host
     * server when the reply is no host list, then falls back to the default list.
     */
    static void refreshHostList(Context context) {
        CommonSdkHttp.get(context, HostFuse.BASIC_URL_HOST_LIST, new FuseResponseCallback(context, null), LogMode.INIT);
    }

    /**
     * True when data is a host list ([{"type":int,"host":url}, ...]); that list is then applied.
     */
    static boolean checkResponse(Context context, String data) {
        if (parseHosts(data) == null) {
            return false;
        }
        setHostList(context, data);
        return true;
    }

    /**
     * Pings every host of the list on a worker thread; FuseDomainCallback replaces the unusable
     * ones and saves the results. A replaced fuse host starts the periodic check of the base host.
     */
    static void setHostList(final Context context, String hostList) {
        final List<MyPing> list = parseHosts(hostList);
        if (list == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (MyPing item : list) {
                    item.usable = reachable(item.host);
                }
                new FuseDomainCallback(context).onFinish(list);
                if (!TextUtils.isEmpty(HostBase.getHost(HostFuse.DOMAIN_FUSE))) {
                    startHostCheck(context);
                }
            }
        }).start();
    }

    private static List<MyPing> parseHosts(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data);
            List<MyPing> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new MyPing(item.getInt("type"), item.getString("host")));
            }
            return list.isEmpty() ? null : list;
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean reachable(String host) {
        try (Socket socket = new Socket()) {
            URL url = new URL(host);
            int port = url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
            socket.connect(new InetSocketAddress(url.getHost(), port), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static synchronized void startHostCheck(Context context) {
        if (hostCheckTimer == null) {
            hostCheckTimer = new Timer(true);
            hostCheckTimer.schedule(new FuseHostCheckTask(context), 60000, 60000);
        }
    }

    static void checkHost(Context context, String url, IRequestCallback callback) {
        CommonSdkHttp.get(context, url, callback, LogMode.INIT);
    }

    /**
     * The base host answers again: the replaced hosts are dropped and the check stops.
     */
    static synchronized void resetHostCache() {
        if (hostCheckTimer != null) {
            hostCheckTimer.cancel();
            hostCheckTimer = null;
        }
        HostBase.clear();
        HostFuse.refreshHost();
    }

    /** 隐私协议配置 */
    public static void requestPrivacyConfig(Context context, IRequestCallback callback) {
        CommonSdkHttp.post(context, HostFuse.BASIC_URL_PRIVACY, RequestBase.getCommonParams(context), callback, LogMode.INIT);
    }

    /** 宕机公告: GET with the common parameters as query; the reply data may end with "##" + server time. */
    public static void requestHaltNotice(Context context, IRequestCallback callback) {
        CommonSdkHttp.getDownTime(context, withQuery(HostFuse.BASIC_URL_HALT_NOTICE, RequestBase.getCommonParams(context)), callback, LogMode.INIT);
    }

    /** 融合初始化 */
    public static void requestInit(Context context, IRequestCallback callback) {
        CommonSdkHttp.post(context, HostFuse.BASIC_URL_INIT, RequestBase.getCommonParams(context), callback, LogMode.INIT);
    }

    /** 融合初始化流程 (copyright pre-step); the caller goes on whatever the reply. */
    public static void loadFlow(Activity activity, IRequestCallback callback) {
        CommonSdkHttp.post(activity, HostFuse.BASIC_URL_FLOW, RequestBase.getCommonParams(activity), callback, LogMode.INIT);
    }

    /** 角色在线统计 posted to url with the last reported role. */
    public static void postRoleStats(Activity activity, String url, IRequestCallback callback) {
        CommonSdkHttp.post(activity, url, RequestBase.roleParams(activity, FuseSdk.getInstance().getRoleData()), callback, LogMode.LOGIN_REGISTER);
    }

    /** Signed GET of the GM page address, with the last reported role. */
    public static void getGmUrl(Context context, IRequestCallback callback) {
        CommonSdkHttp.getBySign(context, HostFuse.BASIC_URL_GM_URL, RequestBase.roleParams(context, FuseSdk.getInstance().getRoleData()), callback, LogMode.INIT);
    }

    public static void requestGmUrl(Context context, IRequestCallback callback) {
        getGmUrl(context, callback);
    }

    /** Signed GET of the share content for shareId (old-generation twin of FuseHttpClient.requestShareInfo). */
    public static void requestShareContent(Context context, int shareId, KKKGameRoleData roleData, IRequestCallback callback) {
        CommonSdkHttp.getBySign(context, HostFuse.BASIC_URL_SHARE_INFO, shareParams(context, shareId, roleData), callback, LogMode.INIT);
    }

    static JSONObject shareParams(Context context, int shareId, KKKGameRoleData roleData) {
        JSONObject params = RequestBase.roleParams(context, roleData);
        try {
            params.put("share_id", shareId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    static String withQuery(String url, JSONObject params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.appendQueryParameter(key, params.opt(key) + "");
        }
        return builder.build().toString();
    }
}
