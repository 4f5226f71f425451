/*
 * Static front over one shared VolleyRequest tagged "commonsdk". The public methods forward posts,
 * JSON posts, GETs, downtime GETs, signed GETs, random strings and image downloads to that
 * instance. The package-private host-list methods delegate to FuseHttpHelper. Only post adds ad
 * info before sending, and it reads that info from FuseHttpHelper.requestData.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.http.VolleyRequest;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.log.LogMode;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSdkHttp {
    protected static String logTag = "commonsdk" ;
    private static final VolleyRequest volleyRequest = new VolleyRequest();
    /**
     * Read by CommonSdkVolleyHttp.post for its ad info; this class's own post reads
     * FuseHttpHelper.requestData instead.
     */
    static Config requestData;

    static {
        // Runs once when the class loads, before any request can go through the shared instance.
        volleyRequest.logTag = logTag;
    }

    public static void post(Context context, String url, JSONObject reqData, IRequestCallback iRequestCallback, LogMode mode) {
        // ext_ad is written only when both the config and its extAd are set. reqData is changed in
        // place, so the caller's object still holds ext_ad afterwards.
        if (FuseHttpHelper.requestData != null && FuseHttpHelper.requestData.extAd != null) {
            try {
                reqData.put("ext_ad", FuseHttpHelper.requestData.extAd);// 传递广告信息
            } catch (JSONException e) {
                // A failed put is only printed; the request is still sent without ext_ad.
                e.printStackTrace();
            }
        }
        volleyRequest.post(context, url, reqData, iRequestCallback, mode);
    }


    /**
     * 以application/json方式提交
     */
    public static void postJson(Context context, String url, JSONObject reqData, IRequestCallback iRequestCallback) {
        volleyRequest.postByApplicationJson(context, url, reqData, iRequestCallback);
    }

    /**
     * get方式提交
     */
    public static void get(Context context, String url, IRequestCallback iRequestCallback, LogMode mode) {
        volleyRequest.get(context, url, iRequestCallback, mode);
    }

    public static void getDownTime(Context context, String url, IRequestCallback iRequestCallback, LogMode mode) {
        volleyRequest.getDownTime(context, url, iRequestCallback, mode);
    }

    public static void getBySign(Context context, String url, JSONObject reqData, IRequestCallback iRequestCallback, LogMode mode){
        volleyRequest.getBySign(context,url,reqData,iRequestCallback,mode);
    }


    public static String randomString(int length) {
        return volleyRequest.getRandomString(length);
    }

    public static void downloadImage(Context context, String url, IRequestCallback callback){
        volleyRequest.downImageFile(context, url, callback);
    }

    /**
     * True only when data parses as a non-empty host list, and in that case the list is applied as
     * a side effect.
     */
    static boolean checkResponse(Context context, String data) {
        return FuseHttpHelper.checkResponse(context, data);
    }

    static void setHostList(Context context, String hostList) {
        FuseHttpHelper.setHostList(context, hostList);
    }

    /**
     * The reply goes to the callback unchanged; CommonHostCheckTask treats code 0 as the base host
     * answering.
     */
    static void checkHost(Context context, String url, IRequestCallback callback) {
        FuseHttpHelper.checkHost(context, url, callback);
    }

    static void resetHostCache() {
        FuseHttpHelper.resetHostCache();
    }
}
