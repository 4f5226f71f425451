/*
 * Stand-in for the game's server (not the real one): a small HTTP server on 127.0.0.1 that answers
 * every request the SDK sends, in the {"code","msg","data"} envelope and the reply keys the SDK's
 * callers read, with values built from the request. It keeps every request it received, so a run
 * or a test can read back what the SDK sent. Paths are those HostFuse builds from 3KWAN_HOST_URL.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

/**
 * Records each request (query and form fields decoded into params, JSON bodies kept whole) before
 * answering, so even failed or unknown paths are kept. It then picks the reply in this order: a
 * png for any img/ path, an envelope preset in replies for that path, and otherwise one built per
 * path. Any exception while building becomes a code 500 envelope, and an unmatched path gets 404.
 * The data field carries the reply's JSON quoted as a string, so callers must parse it twice. The
 * public fields change later replies and may be set between requests.
 */
public class GameServer {

    /** The private half of K3EncryptionHelper's media key, to read the share link's p/ts. */
    private static final String RSA_PRIVATE_KEY =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCz28AzOF1QMh9wg7wfC3a58BQ1Th+/cFg3VoFxFnsDxLe2KiRDTkZW65jXTHwiQuBFEMj/MUoVlTjQECcFk4KoMqM5uGyuA9Ikb/hOROytnisbiRC73RuQlOM0NMBhqGoeLQt3pUM5yy0uB91R2V4IPvitBMpR7rly4U5Ad3H74Y99qy3yE8TpVN9lKmuXblEzsVwRrMosCgIDJL6n5FO6x6/wE1poG1KhK3LAvRNBx6YiAkP+1UhBNO1G/yfni6+WrZLielncZSRIARUAwtUNP5MIn7yOiUtHtHCRbXslm9+rDIXeIjl4Ji8S364QGcpyj/bAC3pNLyOgG2xPLcPoQpOERUUDmoLRWO0e91owKW3URsalgNxSouMmtOq7Kt38g5dfc7/PFfSQsyIJjk7+H/XTZB+iafMdK4x0piPT56lR6wo9fbQqwDAJGoBdUlnaP0unj3ZNZOawoxLZx0fNjr1iktf5zfR4Ij7mhp6hMgaZ/WczsXAxEA3+zj70ElEuB/b4E01fnpuJPLhQiRsj7g5Et5F1nDpgDXRfVxNGCtwbxLjZtgVnTlFCXh4zHRo+UsoIad0p76ZccZ5Z9eFhHm5qgHBRwzWd5bTiP9+4Z4IzpNtIVt5rLofoi2gKtns33NC1UBkVfFCM01cn5/muUXkNgG9CuxWWIbGTfOK10VSKREHAcjcX7FGVfXIrHFQ+XuhoAqSe+4NPIo35KRuBDtVM5E6t8dF8GJXelWp1i6EV/kKsg0ah4kSS3k01vi2nPg0JDrIxydb35rP+rVYrFTqgI5J/Uksc7JT8CfgWn6UXedVkYucbZdQI1TfbKvoWNEY8SdPywaJAgMMc1vKL1UAQVzFya/81MjS5AwUUlQNHiEQQo05YP5jmfE+ScgdgUubeGFDxQEGnT3o95LDLeKmWdbYLkNcB0FZvAkp4I678xrHHWWA63Cs+RttnBSyeDrP/HUtljdg55T+nnh86yXN7riLb9mNgY8DdPOtRFQccrOr1nYlo/rWMypD5rc3dUSgQLi3Cd54FxXdU/Nb38APChDU9OlphHZohRI4d1vGH+czRZ+FIjOctoKmbiBVKyS1GVDnPlGBzfFSLRikcU7bwueR/FVDMYnhYvYvqk5+W+jIcRwRVkm5Dqx6gjhwVKRlzA8Bi8V3Dr0GD6SbIFQGS81yiHiXlwKCAP/XiJ9AVSW5Rkj7C9+oyFhT+hCXjFBtFGlTJmFinpX2SyB12w+ajFhxkgtafD3XDubCdUaxqkE3IIjqmp9pnXMvAtBiF+Wxef//BjSQhvCa+Gmrz8gebCqlrz/OgxVMh1KfcWpE4EiWYRJhzsGa8FhZU3MyruHcEXcUeuG3HY+hFqjE2oL3eUJaz4tKKsyUfRkdTItfouzXIyRFFLmGHXUoZNMs/bJztj1NgQMaNnhXD7JYtQSEiaqgjcCv+c9oau/R59wRZd6Ld444gLeMfVdJDkTDFECcQtX82Bf2BivgotVoQ5v8xvBa85AuKROnewn9bGPIYSxiS4Zr/JgzWVnzagVfMWJ35konNMin+q/o+ucu31068Aium2g7laF/Z";

    /** One request the server received. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Received(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String key) {
            return params.get(key);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + (body.startsWith("{") ? body : params.toString());
        }
    }

    private final HttpServer server;
    private final String base;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> logins = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    /** Replies set by a run or a test: whole envelopes by path, used instead of the built one. */
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Halt notice window (start, end as Utils.checkDownTime reads them) and text; none when null. */
    public String[] haltNotice;
    /** Update config of the init reply (update_type 1 forced, 2 optional); none when null. */
    public JSONObject updateConfig;
    /** Notice of the order reply ({"type":1,"content":...}); none when null. */
    public JSONObject orderNotice;
    /** Addiction status of the role-online and copyright replies (1 exit, 2 confirm then real-name). */
    public int addictionStatus;
    /** Heartbeat interval in seconds given at login; 0 turns the heartbeat off. */
    public int heartbeatInterval;
    /** Age given at login. */
    public int loginAge = 30;
    /** 1 makes the init reply intercept every login. */
    public int loginIntercept;
    /** Whether the privacy dialog is asked for. */
    public int privacyEnable = 1;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port + "/";
        server.createContext("/", this::handle);
    }

    /** The port of 3KWAN_HOST_URL in the settings file. */
    public static int settingsPort(String settingsFile) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            p.load(in);
        }
        return URI.create(p.getProperty("3KWAN_HOST_URL")).getPort();
    }

    public GameServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public List<Received> received() {
        return received;
    }

    /** Every request received on a path, oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                list.add(r);
            }
        }
        return list;
    }

    public Received last(String path) {
        List<Received> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if (!body.startsWith("{") && !body.startsWith("[")) {
            parseForm(body, params);
        }
        Received r = new Received(ex.getRequestMethod(), path, params, body);
        received.add(r);

        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png());
            return;
        }
        String reply;
        try {
            reply = replies.containsKey(path) ? replies.get(path) : reply(r);
        } catch (Exception e) {
            reply = envelope(500, String.valueOf(e), "");
        }
        if (reply == null) {
            send(ex, 404, "application/json", envelope(404, "no such path: " + path, "").getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private String reply(Received r) throws Exception {
        switch (r.path) {
            case "fuse/host/list":
                JSONArray hosts = new JSONArray();
                hosts.put(new JSONObject().put("type", 1).put("host", base));
                hosts.put(new JSONObject().put("type", 2).put("host", base));
                return ok(hosts.toString());
            case "fuse/privacy":
                return ok(new JSONObject().put("privacy", new JSONObject()
                        .put("enable", privacyEnable).put("url", base + "page/privacy").put("version", 1)).toString());
            case "fuse/halt_notice":
                if (haltNotice == null) {
                    return ok("");
                }
                return ok(new JSONObject().put("halt_notice", new JSONObject().put("start_time", haltNotice[0])
                        .put("end_time", haltNotice[1]).put("content", haltNotice[2])).toString());
            case "fuse/init":
                return ok(init(r).toString());
            case "fuse/login":
                return login(r);
            case "fuse/role/online":
            case "fuse/copyright":
                return ok(new JSONObject().put("addiction_cfg", new JSONObject().put("status", addictionStatus)
                        .put("msg", addictionStatus == 0 ? "" : "您今日的游戏时间已用完")).toString());
            case "fuse/real_name":
                return realName(r);
            case "fuse/order":
                return order(r);
            case "fuse/share/info":
                return share(r);
            case "fuse/gm_url":
                return ok(new JSONObject().put("gm_url", base + "page/gm?role_id=" + value(r, "role_id")).toString());
            case "fuse/agreement/config":
                return ok(new JSONObject().put("game_id", value(r, "game_id")).put("agreement_url", base + "page/agreement")
                        .put("state", 1).toString());
            case "fuse/host/check":
            case "fuse/flow":
            case "fuse/role":
            case "track/event":
                return ok("{}");
            default:
                if (r.path.startsWith("data/") || r.path.startsWith("page/")) {
                    return ok("{}");
                }
                return null;
        }
    }

    private JSONObject init(Received r) throws JSONException {
        JSONObject newLoginMode = new JSONObject()
                .put("tkid", "tk" + md5(value(r, "device_uuid") + value(r, "game_id")).substring(0, 12))
                .put("h5_data", base + "page/h5?game_id=" + value(r, "game_id"))
                .put("media_config", new JSONObject().put("report_events", new JSONArray()
                        .put("active").put("register").put("login").put("role_create").put("role_login").put("order")));
        if (updateConfig != null) {
            newLoginMode.put("update_config", updateConfig);
        }
        String wxAppId = "wx" + md5("wx" + value(r, "package_id")).substring(0, 14);
        return new JSONObject()
                .put("login_intercept", loginIntercept)
                .put("login_config", new JSONObject().put("login_type", "1")
                        .put("moregame", new JSONObject().put("doc_config", new JSONObject().put("url", base + "page/doc"))))
                .put("new_login_mode", newLoginMode)
                .put("config", new JSONObject().put("app_cfg", new JSONObject().put("wechat", new JSONObject().put("appid", wxAppId))))
                .put("app_config", new JSONObject().put("wx_appid", wxAppId).put("qq_group_url", base + "page/qq_group")
                        .put("fuse_view_url", base + "page/fuse_view"))
                .put("payload", new JSONObject().put("agreement", new JSONObject().put("state", 1)));
    }

    private String login(Received r) throws JSONException {
        // The channel's user id names the account; the first login of an id registers it.
        String channelUser = value(r, "uid").isEmpty() ? value(r, "user_id") : value(r, "uid");
        if (channelUser.isEmpty()) {
            channelUser = value(r, "token");
        }
        if (channelUser.isEmpty()) {
            return envelope(1001, "登录参数缺失", "");
        }
        boolean registered = logins.merge(channelUser, 1, Integer::sum) == 1;
        String userId = md5(value(r, "game_id") + "|" + channelUser);
        JSONObject data = new JSONObject()
                .put("user_id", userId)
                .put("cp_user_id", "cp" + userId.substring(0, 10))
                .put("guid", md5("guid" + channelUser).substring(0, 16))
                .put("auth_code", md5(userId + System.nanoTime()))
                .put("is_reg_user", registered ? 1 : 0)
                .put("is_bind_phone", 0)
                .put("age", loginAge)
                .put("addiction_cfg", new JSONObject().put("heartbeat_enable", heartbeatInterval > 0 ? 1 : 0)
                        .put("heartbeat_interval", heartbeatInterval).put("realname_enable", 0));
        return ok(data.toString());
    }

    private String realName(Received r) throws JSONException {
        String id = value(r, "id_number");
        if (id.length() != 18 || value(r, "real_name").isEmpty()) {
            return envelope(4003, "身份信息有误，请核对后重新提交", "");
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return envelope(4003, "身份证号码有误", "");
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        int sex = (id.charAt(16) - '0') % 2 == 1 ? 1 : 2;
        JSONObject data = new JSONObject().put("age", age).put("", sex).put("sex", sex)
                .put("real_name_status", 1).put("real_name_msg", "实名认证成功");
        return ok(data.toString());
    }

    private String order(Received r) throws JSONException {
        if (value(r, "user_id").isEmpty() && value(r, "uid").isEmpty()) {
            return envelope(1002, "用户未登录", "");
        }
        String orderId = "OD" + System.currentTimeMillis() + orders.incrementAndGet();
        JSONObject orderInfo = new JSONObject()
                .put("orderId", orderId)
                .put("orderSign", md5(orderId + value(r, "amount") + value(r, "uid")))
                .put("notifyUrl", base + "order/notify/" + orderId)
                .put("productId", value(r, "product_id"));
        JSONObject data = new JSONObject().put("orderInfo", orderInfo).put("extra", "{\"order_id\":\"" + orderId + "\"}");
        if (orderNotice != null) {
            data.put("notice", orderNotice);
        }
        return ok(data.toString());
    }

    private String share(Received r) throws JSONException {
        String shareId = value(r, "share_id");
        if (shareId.isEmpty() || "0".equals(shareId)) {
            return ok("[]");
        }
        JSONObject data = new JSONObject()
                .put("shareId", shareId).put("shareKey", shareId)
                .put("shareName", "分享" + shareId)
                .put("shareUrl", base + "page/share")
                .put("shareMode", 1)
                .put("imageUrl", base + "img/share_" + shareId + ".png")
                .put("thumbUrl", base + "img/thumb_" + shareId + ".png")
                .put("composeTemplate", "{name}")
                .put("imageSource", "{name} {url}");
        return ok(data.toString());
    }

    /** Reads the share link's p (AES) with the key carried in ts (RSA), as the share page does. */
    public static String decryptShareLink(String p, String ts) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(ts));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return new String(aes.doFinal(Base64.getDecoder().decode(p)), StandardCharsets.UTF_8);
    }

    private static String value(Received r, String key) {
        String v = r.params.get(key);
        if (v == null && r.body.startsWith("{")) {
            try {
                v = new JSONObject(r.body).optString(key, null);
            } catch (JSONException e) {
                v = null;
            }
        }
        return v == null ? "" : v;
    }

    private static String ok(String data) {
        return envelope(0, "", data);
    }

    private static String envelope(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + ",\"data\":" + JSONObject.quote(data) + "}";
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 2x2 PNG in a solid colour. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 2, 2, new int[]{0x336699, 0x336699, 0x336699, 0x336699}, 0, 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
