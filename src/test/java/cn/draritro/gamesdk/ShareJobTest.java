/*
 * Tests the game's share request, both through the SDK's "share" extend function and through
 * ShareManager2 directly, under Robolectric. Each test can register a fake WeChat package, then
 * calls ready() to init, log in and wait until both ShareData classes hold a wxAppId, and can log
 * in a role. wechatShare() drains started activities until one targets WeChat. The test then fires
 * channel.shareCallback.onWxResp to stand in for WeChat's reply and checks the toast, the tracked
 * event sent to the test server and the delayed answer to the game's callback.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.fuse.share.ShareManager2;
import cn.draritro.gamesdk.fuse.util.share.ShareData;
import gameserver.GameServer;

public class ShareJobTest extends SdkTestBase {
    /**
     * A thread-safe list, so callback entries added off the test thread can be read by await and
     * by the assertions without extra locking.
     */
    final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * Records each answer as "ok <msg>" or "fail <code> <msg>", so the tests can compare the whole
     * sequence at once, e.g. "[fail -1 无分享内容, ok ]".
     */
    final ICallback callback = new ICallback() {
        public void onSuccess(String msg) { answers.add("ok " + msg); }
        public void onFailure(String msg, int code) { answers.add("fail " + code + " " + msg); }
    };

    /**
     * Registers a package named com.tencent.mm with the shadow package manager so the SDK's WeChat
     * check passes; without it a share only toasts "请安装微信客户端后再使用".
     */
    void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /**
     * Both wxAppId fields are cleared before init, so the await can only pass once init has set
     * them again; role decides whether a game role is logged in, which a share through the extend
     * function requires.
     */
    void ready(boolean role) {
        ShareData.wxAppId = null;
        cn.draritro.gamesdk.fuse.util.wechat.ShareData.wxAppId = null;
        init();
        login();
        await(() -> ShareData.wxAppId != null && cn.draritro.gamesdk.fuse.util.wechat.ShareData.wxAppId != null);
        if (role) {
            sdk.roleLogin(activity, role());
        }
    }

    /**
     * Routes the params through the generic extend-function entry with the shared callback and the
     * test channel.
     */
    void share(String params) {
        sdk.executeExtendFunction(activity, "share", params, callback, channel);
    }

    /** The share handed to WeChat, once every delayed step has run. */
    Intent wechatShare() {
        // One-element array because the lambda can only capture an effectively final holder.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll idles 300 ms so delayed share steps can run, then drains every started
            // activity and keeps the last one aimed at the WeChat package; other intents are
            // dropped.
            idleFor(300);
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static File stream(Intent share) {
        // The EXTRA_STREAM Uri's path is read as a local file, which must exist and be non-empty.
        File f = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(f + " missing", f.isFile() && f.length() > 0);
        return f;
    }

    /** The ext array of the last track/event with this event id. */
    static JSONArray tracked(int eventId) throws Exception {
        // Waits until at least one event with this id has reached the server, then parses the ext
        // of the newest as a JSON array.
        await(() -> !events(eventId).isEmpty());
        List<GameServer.Received> sent = events(eventId);
        return new JSONArray(sent.get(sent.size() - 1).get("ext"));
    }

    @Test
    public void shareByIdSendsSignedLinkToWechatAndAnswersGame() throws Exception {
        installWechat();
        ready(true);
        share("{\"shareId\":12,\"shareType\":1}");
        Intent share = wechatShare();
        // The share info request carries the shareId from the params as share_id.
        assertEquals("12", server.last("fuse/share/info").get("share_id"));
        // Both the share image and its thumbnail are fetched from the test server before handing
        // off.
        await(() -> server.last("img/share_12.png") != null && server.last("img/thumb_12.png") != null);
        // shareType 1 opens WeChat's ShareImgUI; shareType 2 in the other tests opens
        // ShareToTimeLineUI.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        stream(share);
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith(MetaDataUtil.getHostUrl(app) + "page/share?a=1&p="));
        // Splits the query on '&' and each pair at its first '=', URL-decoding the value; e.g.
        // "a=1&p=X&ts=Y" gives {a=1, p=X, ts=Y}.
        Map<String, String> q = new HashMap<>();
        for (String kv : link.substring(link.indexOf('?') + 1).split("&")) {
            q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        }
        // The p value decrypts with ts into a JSON payload holding the share, user and package
        // ids.
        JSONObject payload = new JSONObject(GameServer.decryptShareLink(q.get("p"), q.get("ts")));
        assertEquals("12", payload.getString("share_id"));
        assertEquals(CommonBackLoginInfo.getInstance().userId, payload.getString("user_id"));
        assertEquals("2001", payload.getString("package_id"));

        // Simulates WeChat reporting a successful share (first argument 0).
        channel.shareCallback.onWxResp(0, "", "");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Quotes are stripped and commas spaced so the ext array reads as a list; here the third
        // and fourth entries are 0 for shareType 1, while the ShareManager2 test with shareType 2
        // gets 1 and 1.
        assertEquals("[12, 分享12, 0, 0, 1, ]", tracked(100001).toString().replace("\"", "").replace(",", ", "));
        // The game's callback is not answered at once on success; it only gets "ok 分享成功" after a
        // further 1000 ms idle.
        assertTrue(answers.isEmpty());
        idleFor(1000);
        assertEquals("[ok 分享成功]", answers.toString());
    }

    @Test
    public void shareWaitsForTheImageWithoutThumbAndFailsOnAFailedThumb() throws Exception {
        installWechat();
        ready(true);
        String base = MetaDataUtil.getHostUrl(app);
        // A reply with an image URL but no thumbnail URL; the share must still reach WeChat with a
        // streamed file.
        server.replies.put("fuse/share/info", envelope(0, "", new JSONObject().put("shareId", "7")
                .put("imageUrl", base + "img/share_7.png").toString()));
        share("{\"shareId\":7,\"shareType\":1}");
        stream(wechatShare());

        // A reply with only a thumbnail URL under a path the server does not serve, so no image
        // can be got and the game gets failure -1.
        server.replies.put("fuse/share/info", envelope(0, "", new JSONObject().put("shareId", "8")
                .put("thumbUrl", base + "missing/thumb_8.png").toString()));
        share("{\"shareId\":8,\"shareType\":1}");
        await(() -> {
            idleFor(300);
            return answers.contains("fail -1 无分享内容");
        });
        // The loading dialog shown during the share must be dismissed on that failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wechatIdComesFromAppConfigWhenConfigHasNone() throws Exception {
        // An init reply whose config has no wx_appid, but whose app_config does; both ShareData
        // fields must take the app_config value.
        server.replies.put("fuse/init", envelope(0, "", new JSONObject().put("config", new JSONObject())
                .put("app_config", new JSONObject().put("wx_appid", "wx-app-config")).toString()));
        ShareData.wxAppId = null;
        cn.draritro.gamesdk.fuse.util.wechat.ShareData.wxAppId = null;
        initDone(false);
        await(() -> "wx-app-config".equals(ShareData.wxAppId)
                && "wx-app-config".equals(cn.draritro.gamesdk.fuse.util.wechat.ShareData.wxAppId));
    }

    @Test
    public void shareByLocalImageSkipsServerAndTracksLocation() throws Exception {
        installWechat();
        ready(true);
        File image = new File(app.getCacheDir(), "local.png");
        // Three bytes are enough for stream()'s non-empty check.
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        // With shareResPath set, the local file is shared as is: no share info request is made and
        // the streamed file is that same path.
        share("{\"shareType\":2,\"shareResPath\":\"" + image + "\",\"shareLocation\":\"shop\"}");
        Intent share = wechatShare();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals(image, stream(share));
        assertNull(server.last("fuse/share/info"));
        channel.shareCallback.onWxResp(0, "", "");
        JSONArray ext = tracked(100003);
        // Entries two to five of event 100003's ext; the last is the shareLocation passed in the
        // params.
        assertEquals("2 1 1 shop", ext.get(2) + " " + ext.get(3) + " " + ext.get(4) + " " + ext.get(5));
    }

    @Test
    public void shareRefusalsToastAndNoContentFails() {
        // Every refused call below also lacks a role, so the WeChat-install, wxAppId and
        // empty-parameter checks must all run before the role check; each refusal toasts, contacts
        // no server and registers no WeChat callback.
        ready(false);
        share("{\"shareId\":12,\"shareType\":1}");
        assertEquals("请安装微信客户端后再使用", ShadowToast.getTextOfLatestToast());
        installWechat();
        ShareData.wxAppId = null;
        share("{\"shareId\":12,\"shareType\":1}");
        assertEquals("初始化未返回wxAppId", ShadowToast.getTextOfLatestToast());
        ShareData.wxAppId = "wx-test";
        share("");
        assertEquals("分享接口参数不能为空", ShadowToast.getTextOfLatestToast());
        share("{\"shareId\":12,\"shareType\":1}");
        assertEquals("请先进行登录角色", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("fuse/share/info"));
        assertNull(channel.shareCallback);

        sdk.roleLogin(activity, role());
        // With a role logged in, shareId 0 gets the no-content toast, and the game's failure
        // answer only follows after a 300 ms idle.
        share("{\"shareId\":0,\"shareType\":1}");
        await(() -> "无分享内容，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(answers.isEmpty());
        idleFor(300);
        assertEquals("[fail -1 无分享内容]", answers.toString());
        // The loading dialog must be closed on this failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // J29
    @Test
    public void secondShareApiSharesComposedImageAndAnswersFirstCallback() throws Exception {
        installWechat();
        ready(false);
        // ShareManager2 takes the role directly, so no roleLogin is needed here.
        ShareManager2 sm = ShareManager2.getInstance();
        sm.shareToWeChat(activity, role(), "{\"shareId\":0,\"shareType\":1}", callback, channel);
        await(() -> "无分享内容，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(300);
        assertEquals("[fail -1 无分享内容]", answers.toString());

        // This call passes a null callback, yet the final answers show "ok " going to the callback
        // from the first call, so a null callback leaves the earlier one in place.
        sm.shareToWeChat(activity, role(), "{\"shareId\":12,\"shareType\":2}", null, channel);
        Intent share = wechatShare();
        assertEquals("12", server.last("fuse/share/info").get("share_id"));
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        stream(share);
        channel.shareCallback.onWxResp(0, "", "");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[12, 分享12, 1, 1, 1, ]", tracked(100001).toString().replace("\"", "").replace(",", ", "));
        idleFor(1000);
        // The success answer here carries an empty message, unlike the extend-function path's "ok
        // 分享成功".
        assertEquals("[fail -1 无分享内容, ok ]", answers.toString());
    }

    @Test
    public void secondShareApiFailsOnAnErrorCodeAndSharesWhenTheImageFails() throws Exception {
        installWechat();
        ready(false);
        ShareManager2 sm = ShareManager2.getInstance();
        // A non-zero code in the share info reply ends in failure -1 with the dialog closed.
        server.replies.put("fuse/share/info", envelope(1, "error", "{}"));
        sm.shareToWeChat(activity, role(), "{\"shareId\":12,\"shareType\":1}", callback, channel);
        await(() -> {
            idleFor(300);
            return answers.contains("fail -1 无分享内容");
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An image URL the server does not serve; ShareManager2 must still hand the share to
        // WeChat and close its dialog.
        server.replies.put("fuse/share/info", envelope(0, "", new JSONObject().put("shareId", "9")
                .put("imageUrl", MetaDataUtil.getHostUrl(app) + "missing/share_9.png").toString()));
        sm.shareToWeChat(activity, role(), "{\"shareId\":9,\"shareType\":1}", null, channel);
        wechatShare();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
