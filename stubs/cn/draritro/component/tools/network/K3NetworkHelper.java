// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: HTTP requests on Volley, replies parsed into K3ResultInfo.
package cn.draritro.component.tools.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;

/**
 * Every reply is read as the envelope {"code":int,"msg":string,"data":...}; data reaches the
 * callback as text. A reply that is not that JSON gives CODE_PARSE_ERROR, a failed request
 * (no connection, HTTP error) CODE_NETWORK_ERROR. Callbacks run on the main thread.
 * Volley 1.0.19's own HTTP stack needs org.apache.http, so the queue runs on a small
 * HttpURLConnection Network instead.
 */
public class K3NetworkHelper {

    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;

    private static final int TIMEOUT_MS = 15000;
    private static RequestQueue queue;

    /**
     * POSTs data as form fields (application/x-www-form-urlencoded, UTF-8): each top-level key is a
     * field, nested objects and arrays go as their JSON text. header entries become HTTP headers.
     */
    public static void postRequest(Context context, String url, Map<String, String> header, JSONObject data,
                                   K3RequestCallback callback, K3LogMode mode) {
        Map<String, String> params = toParams(data);
        K3Logger.d(mode, "post " + url + " params: " + params);
        queue().add(new EnvelopeRequest(Request.Method.POST, url, header, params, callback, mode));
    }

    /** GETs url with params added to its query. */
    public static void getRequest(Context context, String url, Map<String, String> params,
                                  K3RequestCallback callback, K3LogMode mode) {
        String fullUrl = withQuery(url, params);
        K3Logger.d(mode, "get " + fullUrl);
        queue().add(new EnvelopeRequest(Request.Method.GET, fullUrl, null, null, callback, mode));
    }

    /**
     * GETs url with the fields of data in its query, plus "time" (Unix seconds, when data has none)
     * and "sign": the lower-case hex MD5 of all those fields sorted by key and joined as
     * k1=v1&k2=v2 (values not URL-encoded).
     */
    public static void getRequestBySign(Context context, String url, JSONObject data,
                                        K3RequestCallback callback, K3LogMode mode) {
        TreeMap<String, String> params = new TreeMap<>(toParams(data));
        if (!params.containsKey("time")) {
            params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (signText.length() > 0) {
                signText.append('&');
            }
            signText.append(entry.getKey()).append('=').append(entry.getValue());
        }
        params.put("sign", md5(signText.toString()));
        getRequest(context, url, params, callback, mode);
    }

    /**
     * Downloads url into the app's cache folder "k3_images" (external cache when there is one).
     * Success gives code 0 and the file's absolute path as data.
     */
    public static void downImageFile(Context context, final String url, final K3RequestCallback callback) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File file = new File(new File(dir, "k3_images"), md5(url));
        K3Logger.d("download " + url + " -> " + file);
        Request<String> request = new Request<String>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliver(callback, failure(CODE_NETWORK_ERROR, "图片下载失败", error), null);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(response.data);
                    } finally {
                        out.close();
                    }
                    return Response.success(file.getAbsolutePath(), null);
                } catch (IOException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(String path) {
                K3ResultInfo info = new K3ResultInfo();
                info.code = 0;
                info.msg = "";
                info.data = path;
                deliver(callback, info, null);
            }
        };
        queue().add(prepare(request));
    }

    /** Puts another request of the app on the shared queue, with the same no-cache and timeout settings. */
    public static void add(Request<?> request) {
        queue().add(prepare(request));
    }

    /** The shared queue, started on first use. */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
            queue.start();
        }
        return queue;
    }

    private static Request<?> prepare(Request<?> request) {
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        return request;
    }

    private static void deliver(K3RequestCallback callback, K3ResultInfo info, K3LogMode mode) {
        K3Logger.d(mode, "response: " + info);
        if (callback != null) {
            callback.onResponse(info);
        }
    }

    /** Reads the envelope; anything else is a parse failure. */
    public static K3ResultInfo parseEnvelope(String body) {
        K3ResultInfo info = new K3ResultInfo();
        try {
            JSONObject json = new JSONObject(body);
            info.code = json.getInt("code");
            info.msg = json.optString("msg");
            Object data = json.opt("data");
            info.data = data == null || data == JSONObject.NULL ? "" : data.toString();
        } catch (JSONException e) {
            info.code = CODE_PARSE_ERROR;
            info.msg = "数据解析异常";
            info.data = "";
        }
        return info;
    }

    public static K3ResultInfo failure(int code, String msg, VolleyError error) {
        K3ResultInfo info = new K3ResultInfo();
        info.code = code;
        String detail = error.networkResponse != null ? "HTTP " + error.networkResponse.statusCode : error.toString();
        info.msg = msg + "(" + detail + ")";
        info.data = "";
        return info;
    }

    private static Map<String, String> toParams(JSONObject data) {
        Map<String, String> params = new HashMap<>();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, String.valueOf(data.opt(key)));
            }
        }
        return params;
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            separator = '&';
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request whose reply is the JSON envelope. */
    private static class EnvelopeRequest extends Request<String> {
        private final Map<String, String> headers;
        private final Map<String, String> params;
        private final K3RequestCallback callback;
        private final K3LogMode mode;

        EnvelopeRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                        final K3RequestCallback callback, final K3LogMode mode) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    deliver(callback, failure(CODE_NETWORK_ERROR, "网络请求失败", error), mode);
                }
            });
            this.headers = headers;
            this.params = params;
            this.callback = callback;
            this.mode = mode;
            prepare(this);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers != null ? headers : super.getHeaders();
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
        }

        @Override
        protected void deliverResponse(String body) {
            K3Logger.d(mode, "reply from " + getUrl() + ": " + body);
            deliver(callback, parseEnvelope(body), mode);
        }
    }

    /** Volley's Network over HttpURLConnection: a non-2xx status is a ServerError. */
    private static class UrlConnectionNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.getMethod() == Request.Method.POST) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    byte[] body = request.getBody();
                    OutputStream out = connection.getOutputStream();
                    try {
                        if (body != null) {
                            out.write(body);
                        }
                    } finally {
                        out.close();
                    }
                } else {
                    connection.setRequestMethod("GET");
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = in != null ? in.readAllBytes() : new byte[0];
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data, headers, false);
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (IOException e) {
                throw new NoConnectionError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
