/*
 * Tests how executeExtendFunction handles extend calls and how the exit dialog behaves. The SDK
 * answers built-in function names itself, and the channel fixture's call log shows that those
 * names never reach the channel. Names the SDK does not know are forwarded to the channel.
 * Callback results are turned into short strings in one shared list, so an await can poll for them
 * and the assertions can compare plain text.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.inter.KKKAdCallback;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.util.share.ShareData;

public class ExtendJobTest extends SdkTestBase {
    /**
     * A copy-on-write list lets the test thread poll size and contents while SDK callbacks append
     * to it.
     */
    final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * Records success as "ok msg" and failure as "fail code msg", so assertions can match on
     * prefixes or on the whole list.
     */
    final KKKCallback kkk = new KKKCallback() {
        public void onSuccess(String msg) { answers.add("ok " + msg); }
        public void onFailure(String msg, int code) { answers.add("fail " + code + " " + msg); }
    };

    /**
     * Every extend call passes the same test activity and channel fixture, so only the function
     * name, params and value vary.
     */
    Object ext(String fn, String params, Object value) {
        return sdk.executeExtendFunction(activity, fn, params, value, channel);
    }

    // J16 (share: ShareJobTest)
    @Test
    public void builtInFunctionsAnswerWithoutTheChannel() throws Exception {
        // Cleared before init, so the later await proves that init set the WeChat id again before
        // shareWechatEnable is expected to turn true.
        ShareData.wxAppId = null;
        init();
        login();
        String base = MetaDataUtil.getHostUrl(app);
        assertEquals(30, ext("getUserAge", "", null));
        assertEquals(false, ext("playFuseVideoAdEnable", "", null));
        // The cast gives the lambda a target type; the SDK is expected to answer the ad request
        // itself with code -1.
        ext("playFuseVideoAd", "", (KKKAdCallback) (msg, code) -> answers.add("ad " + code + " " + msg));
        ext("getAgreementConfig", "", kkk);
        // Two answers are awaited, one from the ad callback and one from the agreement request,
        // and they may arrive in either order.
        await(() -> answers.size() == 2);
        assertTrue(answers.contains("ad -1 暂无广告"));
        // Picks the success answer whatever its position and drops the three-character "ok "
        // prefix to leave the JSON payload.
        String agreement = answers.stream().filter(a -> a.startsWith("ok ")).findFirst().get().substring(3);
        assertEquals(base + "page/agreement", new JSONObject(agreement).getString("agreement_url"));
        assertEquals("1001", server.last("fuse/agreement/config").get("game_id"));
        // The WeChat id arrives asynchronously, so the enable check waits for it rather than
        // asserting right away.
        await(() -> ShareData.wxAppId != null);
        assertEquals(true, ext("shareWechatEnable", "", null));

        ext("callJoinQQGroup", "", null);
        Intent qq = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals(base + "page/qq_group", qq.getDataString());
        ext("openFuseWebView", "{\"url\":\"" + base + "page/event\"}", null);
        Intent web = awaitStartedActivity();
        assertEquals(FuseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "page/event", web.getStringExtra("gm_url"));
        ext("openAgreementTip", "", null);
        assertEquals(base + "page/fuse_view?view_id=1", awaitStartedActivity().getStringExtra("gm_url"));
        // None of the built-ins above produced an extend call on the channel.
        assertTrue(channel.calls.stream().noneMatch(c -> c.startsWith("extend")));

        // Unknown names fall through to the channel. The filtered call log must list exactly these
        // three, in call order.
        assertEquals(false, ext("startLiveEnable", "", null));
        assertEquals(false, ext("openForumPageEnable", "", null));
        assertNull(ext("channelOnly", "p", null));
        assertEquals("[extend startLiveEnable, extend openForumPageEnable, extend channelOnly]",
                channel.calls.stream().filter(c -> c.startsWith("extend")).toList().toString());
    }

    @Test
    public void functionsWithoutInitOrServerAnswerFailure() {
        // Without init, the SDK answers from local state alone: sharing is off, joining a QQ group
        // shows a toast and starts no activity.
        ShareData.wxAppId = null;
        assertEquals(false, ext("shareWechatEnable", "", null));
        ext("callJoinQQGroup", "", null);
        assertEquals("未配置QQ群", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        init();
        // A server reply with code 1 makes the agreement request fail with code -1 and a fixed
        // message, not the server's "busy" text.
        server.replies.put("fuse/agreement/config", envelope(1, "busy", ""));
        ext("getAgreementConfig", "", kkk);
        await(() -> !answers.isEmpty());
        assertEquals("[fail -1 获取协议配置失败]", answers.toString());
    }

    // J17
    @Test
    public void exitDialogConfirmTellsTheGame() {
        init();
        sdk.showExitDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Calling again while the dialog is showing must reuse it, not stack a second dialog.
        sdk.showExitDialog(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        viewWithText(dialog, "取消").performClick();
        assertFalse(dialog.isShowing());
        // Lets pending work run, so a late exit callback after cancel would show up in the game
        // log.
        settle();
        assertTrue(game.stream().noneMatch(g -> g.startsWith("exit")));

        // After a dismissal a new dialog instance is built. Confirming it closes the dialog and
        // reports exit code 0 to the game.
        sdk.showExitDialog(activity);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        viewWithText(again, "退出").performClick();
        assertFalse(again.isShowing());
        assertEquals("exit 0 退出游戏", awaitGame("exit"));
    }
}
