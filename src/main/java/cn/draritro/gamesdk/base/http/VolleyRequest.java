/*
 * Bridges the SDK's IRequestCallback and LogMode types to K3NetworkHelper. Most calls forward
 * directly and wrap the callback, so each K3ResultInfo is copied into a ResultInfo and passed to
 * deliver. JSON posts and the down-time notice instead add their own ReplyRequest to
 * K3NetworkHelper's queue and parse the reply envelope themselves. Both paths end in deliver,
 * which logs under logTag and skips a null callback.
 */
package cn.draritro.gamesdk.base.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import cn.draritro.component.tools.category.K3StringCategoryKt;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.network.K3NetworkHelper;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.log.LogMode;

/**
 * 旧版 Volley 请求：表单 POST、GET、签名 GET、图片下载交给 K3NetworkHelper，
 * 应答 {"code","msg","data"} 解析为 ResultInfo（data 为文本）在主线程回调
 */
public class VolleyRequest {

    /**
     * Public and mutable, and read on every log call, so a caller such as EventTrackManager can
     * retag this instance's log lines.
     */
    public String logTag = "VolleyRequest";

    public void post(Context context, String url, JSONObject reqData, IRequestCallback callback, LogMode mode) {
        K3NetworkHelper.postRequest(context, url, null, reqData, toK3(callback), toK3(mode));
    }

    /**
     * 以 application/json 方式提交
     */
    public void postByApplicationJson(Context context, String url, JSONObject reqData, IRequestCallback callback) {
        Log.d(logTag, "postJson " + url + " params: " + reqData);
        // A null reqData becomes the literal body "{}", so the request always carries a JSON body
        // and reports the application/json content type.
        K3NetworkHelper.add(new ReplyRequest(this, Request.Method.POST, url, reqData == null ? "{}" : reqData.toString(), false, callback));
    }

    public void get(Context context, String url, IRequestCallback callback, LogMode mode) {
        K3NetworkHelper.getRequest(context, url, null, toK3(callback), toK3(mode));
    }

    /**
     * 获取宕机公告：应答 data 后追加 "##" 与服务器时间（毫秒，取自应答头 Date），
     * 供与公告起止时间比较；data 为空或已带服务器时间时原样返回
     */
    public void getDownTime(Context context, String url, IRequestCallback callback, LogMode mode) {
        Log.d(logTag, "getDownTime " + url);
        // Passes a null body, so this GET keeps Volley's default content type and body;
        // withServerTime set to true turns on the Date suffix.
        K3NetworkHelper.add(new ReplyRequest(this, Request.Method.GET, url, null, true, callback));
    }

    /**
     * 带签名的 GET：参数加 time 与 sign（参数按键排序拼接后的 MD5）
     */
    public void getBySign(Context context, String url, JSONObject reqData, IRequestCallback callback, LogMode mode) {
        K3NetworkHelper.getRequestBySign(context, url, reqData, toK3(callback), toK3(mode));
    }

    public String getRandomString(int length) {
        return K3StringCategoryKt.getRandomString(length);
    }

    /**
     * 下载图片到缓存目录，成功时 data 为文件绝对路径
     */
    public void downImageFile(Context context, String url, IRequestCallback callback) {
        K3NetworkHelper.downImageFile(context, url, toK3(callback));
    }

    private void deliver(IRequestCallback callback, ResultInfo info) {
        Log.d(logTag, "response: " + info);
        // Callers such as EventTrackManager pass a null callback, and the result is then only
        // logged.
        if (callback != null) {
            callback.onResponse(info);
        }
    }

    /**
     * 应答头（名称不区分大小写），没有时为 null
     */
    private static String header(NetworkResponse response, String name) {
        // Scans with equalsIgnoreCase because HTTP header names are case-insensitive; a missing
        // header map gives null rather than throwing.
        if (response.headers != null) {
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * HTTP 日期（RFC 1123）转毫秒
     */
    private static long parseHttpDate(String date) throws ParseException {
        // Creates a new formatter on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the English day and month names parseable on devices set to other
        // locales.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        // GMT matches the zone that HTTP dates carry, and the result is epoch milliseconds that do
        // not depend on the device zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(date).getTime();
    }

    private static ResultInfo toResultInfo(K3ResultInfo k3) {
        ResultInfo info = new ResultInfo();
        info.code = k3.code;
        info.msg = k3.msg;
        info.data = k3.data;
        return info;
    }

    /**
     * 自己发出的请求（JSON 提交、宕机公告），与 K3NetworkHelper 共用队列
     */
    private static class ReplyRequest extends Request<ResultInfo> {
        private final VolleyRequest owner;
        private final String jsonBody;
        private final boolean withServerTime;
        private final IRequestCallback callback;

        ReplyRequest(final VolleyRequest owner, int method, String url, String jsonBody, boolean withServerTime,
                     final IRequestCallback callback) {
            // super() runs before the fields are set, so the error listener uses the constructor's
            // final owner and callback parameters rather than the fields.
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, including the ParseError returned by
                    // parseNetworkResponse, reaches the callback as a ResultInfo built by
                    // K3NetworkHelper.failure with CODE_NETWORK_ERROR.
                    owner.deliver(callback, toResultInfo(K3NetworkHelper.failure(K3NetworkHelper.CODE_NETWORK_ERROR, "网络请求失败", error)));
                }
            });
            this.owner = owner;
            this.jsonBody = jsonBody;
            this.withServerTime = withServerTime;
            this.callback = callback;
        }

        @Override
        public String getBodyContentType() {
            return jsonBody != null ? "application/json; charset=utf-8" : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return jsonBody != null ? jsonBody.getBytes(StandardCharsets.UTF_8) : super.getBody();
        }

        @Override
        protected Response<ResultInfo> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is decoded as UTF-8 whatever charset the response declares, and only
                // then is the envelope parsed.
                ResultInfo info = toResultInfo(K3NetworkHelper.parseEnvelope(new String(response.data, StandardCharsets.UTF_8)));
                String date = header(response, "Date");
                // Example: data "abc" with a Date header becomes "abc##" followed by the header's
                // epoch milliseconds, which Utils.checkDownTime can compare against. A missing
                // Date header also leaves data unchanged.
                if (withServerTime && date != null && info.data != null && !info.data.isEmpty() && !info.data.contains("##")) {
                    info.data = info.data + "##" + parseHttpDate(date);
                }
                // A null cache entry keeps Volley from caching the parsed reply.
                return Response.success(info, null);
            } catch (ParseException e) {
                // A Date header that fails to parse turns the whole reply into a ParseError, so
                // the callback gets the failure result instead of the data.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(ResultInfo info) {
            owner.deliver(callback, info);
        }
    }

    private K3RequestCallback toK3(final IRequestCallback callback) {
        // Each wrapper closes over one caller callback, and deliver checks that callback for null,
        // so passing null only suppresses the callback.
        return new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo resultInfo) {
                deliver(callback, toResultInfo(resultInfo));
            }
        };
    }

    private static K3LogMode toK3(LogMode mode) {
        // Converts by enum name, so LogMode and K3LogMode must keep matching constant names;
        // valueOf throws IllegalArgumentException on a mismatch, and a null mode stays null.
        return mode == null ? null : K3LogMode.valueOf(mode.name());
    }
}
