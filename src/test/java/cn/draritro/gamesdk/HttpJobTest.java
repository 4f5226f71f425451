/*
 * Tests the HTTP helpers and the host-list fallback against the local GameServer fixture. The call
 * helper turns each callback-style request into a blocking call that returns the ResultInfo.
 * Reflection reads FuseHttpHelper's private hostCheckTimer and invokes its private resetHostCache.
 * An @After hook resets the host cache so host state from one test does not carry into the next.
 * The second test drives FuseHttpClient.init through an invalid host list, then a list with a dead
 * host, then a manual run of the host check task.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.http.CommonSdkHttp;
import cn.draritro.gamesdk.fuse.http.CommonSdkVolleyHttp;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.util.TimerTask;
import java.util.function.Consumer;

public class HttpJobTest extends SdkTestBase {
    /**
     * A one-element array is the mutable slot the lambda writes into. The await polls until the
     * callback has filled it.
     */
    private static ResultInfo call(Consumer<IRequestCallback> request) {
        ResultInfo[] reply = new ResultInfo[1];
        request.accept(r -> reply[0] = r);
        await(() -> reply[0] != null);
        return reply[0];
    }

    // J26
    @Test
    public void helpersSendAndAnswer() throws Exception {
        String base = MetaDataUtil.getHostUrl(app);
        // With extAd set, both post helpers are expected to add an ext_ad field holding this JSON.
        config.extAd = new JSONObject().put("ad", "a1");
        JSONObject data = new JSONObject().put("k", "v");
        assertEquals(0, call(cb -> CommonSdkHttp.post(app, base + "fuse/flow", data, cb, LogMode.INIT)).code);
        GameServer.Received post = server.last("fuse/flow");
        // Method, form field and ad value are joined into one string so a single assertion checks
        // all three.
        assertEquals("POST v a1", post.method + " " + post.get("k") + " " + new JSONObject(post.get("ext_ad")).getString("ad"));
        call(cb -> CommonSdkVolleyHttp.post(app, base + "fuse/role", new JSONObject(), cb, LogMode.INIT));
        assertEquals("a1", new JSONObject(server.last("fuse/role").get("ext_ad")).getString("ad"));

        // postJson sends the data as a JSON body, which is why the check parses the raw body
        // rather than form fields.
        assertEquals(0, call(cb -> CommonSdkHttp.postJson(app, base + "fuse/copyright", data, cb)).code);
        assertEquals("v", new JSONObject(server.last("fuse/copyright").body).getString("k"));

        String agreement = base + "fuse/agreement/config?game_id=7";
        ResultInfo got = call(cb -> CommonSdkHttp.get(app, agreement, cb, LogMode.INIT));
        assertEquals("GET 7", server.last("fuse/agreement/config").method + " " + new JSONObject(got.data).getString("game_id"));
        // getDownTime answers "body##millis". The body must equal the plain GET result, and the
        // millis must be within a minute of now.
        ResultInfo down = call(cb -> CommonSdkHttp.getDownTime(app, agreement, cb, LogMode.INIT));
        String[] parts = down.data.split("##");
        assertEquals(got.data, parts[0]);
        assertTrue(Math.abs(Long.parseLong(parts[1]) - System.currentTimeMillis()) < 60_000);

        JSONObject role = new JSONObject().put("role_id", "r9");
        // getBySign sends the role fields as GET parameters and adds non-empty time and sign
        // parameters.
        call(cb -> CommonSdkHttp.getBySign(app, base + "fuse/gm_url", role, cb, LogMode.INIT));
        GameServer.Received signed = server.last("fuse/gm_url");
        assertEquals("GET r9", signed.method + " " + signed.get("role_id"));
        assertFalse(signed.get("time").isEmpty() || signed.get("sign").isEmpty());

        // Two 16-character draws are expected to differ; identical output would suggest a fixed
        // seed.
        String random = CommonSdkHttp.randomString(16);
        assertEquals(16, random.length());
        assertNotEquals(random, CommonSdkHttp.randomString(16));

        // On success downloadImage puts a local file path in data, and that file must hold some
        // bytes.
        ResultInfo image = call(cb -> CommonSdkHttp.downloadImage(app, base + "img/logo.png", cb));
        assertEquals(0, image.code);
        assertTrue(new File(image.data).length() > 0);
    }

    /**
     * Reads the private static field directly. The test treats null as no check timer being
     * scheduled.
     */
    private static Object hostCheckTimer() throws Exception {
        Field f = FuseHttpHelper.class.getDeclaredField("hostCheckTimer");
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Invokes the private static reset after each test, so hosts chosen here do not leak into
     * later tests.
     */
    @After
    public void resetHosts() throws Exception {
        Method m = FuseHttpHelper.class.getDeclaredMethod("resetHostCache");
        m.setAccessible(true);
        m.invoke(null);
    }

    @Test
    public void invalidHostListFallsBackAndDeadHostIsReplaced() throws Exception {
        String base = MetaDataUtil.getHostUrl(app);
        // Waits for the startup host-list write to finish before clearing, so that write cannot
        // land after the clear and hide the refetch.
        SharedPreferences sp = app.getSharedPreferences("fuse_domain", Context.MODE_PRIVATE);
        await(() -> sp.contains("domain_json"));
        sp.edit().clear().commit();
        server.received().clear();
        // A success envelope whose data is not a host array.
        server.replies.put("fuse/host/list", envelope(0, "", "oops"));
        FuseHttpClient.init(app);
        await(() -> sp.contains("domain_json"));
        // Exactly two host-list requests are expected. The stored list then matches the built-in
        // default in length, with the test server first.
        assertEquals(2, server.received("fuse/host/list").size());
        assertEquals(new JSONArray(HostFuse.BASIC_URL_HOST_LIST_DEFAULT).length(), new JSONArray(sp.getString("domain_json", "")).length());
        assertEquals(base, new JSONArray(sp.getString("domain_json", "")).getJSONObject(0).getString("host"));
        assertEquals(base + "fuse/init", HostFuse.BASIC_URL_INIT);

        // Binding port 0 then closing the socket yields a port that nothing listens on, used as a
        // dead host.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        URL url = new URL(base);
        String dead = url.getProtocol() + "://" + url.getHost() + ":" + closed + "/";
        // The same server under another host name, so it can be told apart in BASIC_URL_INIT.
        String alt = base.replace(url.getHost(), "localhost");
        // The order matters. Dead type 1 comes first, then a live type 1 alternative, then type 2
        // on the base host. Init URLs must skip to the alternative, track URLs must use the type 2
        // base, and the dead entry must be stored as not usable.
        JSONArray hosts = new JSONArray().put(new JSONObject().put("type", 1).put("host", dead))
                .put(new JSONObject().put("type", 1).put("host", alt)).put(new JSONObject().put("type", 2).put("host", base));
        server.replies.put("fuse/host/list", envelope(0, "", hosts.toString()));
        sp.edit().clear().commit();
        FuseHttpClient.init(app);
        await(() -> (alt + "fuse/init").equals(HostFuse.BASIC_URL_INIT) && sp.contains("domain_json"));
        assertEquals(base + "track/event", HostFuse.BASIC_URL_SDK_TRACK_DATA);
        assertFalse(new JSONArray(sp.getString("domain_json", "")).getJSONObject(0).getBoolean("usable"));
        // The timer is created only after a host is replaced, so the test waits for it before
        // running the check by hand.
        await(() -> {
            try {
                return hostCheckTimer() != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // the periodic check: the base host answers code 0, so the replaced hosts are dropped
        server.received().clear();
        // The task is built and run directly rather than waiting for the timer period. Afterwards
        // the init URL must return to base, a host check must have been sent and the timer field
        // must be null again.
        java.lang.reflect.Constructor<?> task = Class.forName("cn.draritro.gamesdk.fuse.http.FuseHostCheckTask").getDeclaredConstructor(Context.class);
        task.setAccessible(true);
        ((TimerTask) task.newInstance(app)).run();
        await(() -> (base + "fuse/init").equals(HostFuse.BASIC_URL_INIT));
        assertNotNull(server.last("fuse/host/check"));
        assertNull(hostCheckTimer());
    }
}
