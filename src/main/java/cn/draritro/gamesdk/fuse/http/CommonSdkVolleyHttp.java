/*
 * A second static front with its own VolleyRequest, also tagged "commonsdk", that forwards posts,
 * JSON posts, GETs, downtime GETs and signed GETs. It reads ad info from CommonSdkHttp.requestData
 * and has no host-list methods. CommonResponseCallback uses its get for the host-server refetch.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.http.VolleyRequest;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.log.LogMode;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSdkVolleyHttp {
    protected static String logTag = "commonsdk" ;
    /**
     * A separate instance from the one held in CommonSdkHttp.
     */
    private static final VolleyRequest volleyRequest = new VolleyRequest();

    static {
        volleyRequest.logTag = logTag;
    }

    public static void post(Context context, String url, JSONObject reqData, IRequestCallback iRequestCallback, LogMode mode) {
        // ext_ad goes into reqData, in place, only when CommonSdkHttp.requestData and its extAd
        // are both set.
        if (CommonSdkHttp.requestData != null && CommonSdkHttp.requestData.extAd != null) {
            try {
                reqData.put("ext_ad", CommonSdkHttp.requestData.extAd);// 传递广告信息
            } catch (JSONException e) {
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
}
