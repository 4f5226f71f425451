package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.network.K3NetworkHelper;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.fuse.FuseSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thin static wrappers over K3NetworkHelper. Only the POST path adds ad info and fixed headers;
 * the other calls pass straight through.
 */
public class FuseHttpHelper {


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
}
