package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.gamesdk.fuse.share.AddictionManager;
import cn.draritro.gamesdk.fuse.util.FuseRealNameDialog;

public class AddictionJobTest extends SdkTestBase {

    /** Stops the heartbeat and lets replies already on their way arrive. */
    private static void stopHeartbeat() {
        AddictionManager.getInstance().stopOnlineStatistics();
        // settle lets replies to requests already sent arrive, so the asserts that follow see a
        // stable server log.
        settle();
    }

    // J21
    @Test
    public void heartbeatReportsRoleAndShowsExitCountdown() throws Exception {
        // A 1-second interval makes the two beats awaited below arrive quickly.
        server.heartbeatInterval = 1;
        server.addictionStatus = 1;
        initDone(false);
        login();
        sdk.roleLogin(activity, role());
        await(() -> server.received("fuse/role/online").size() >= 2);
        stopHeartbeat();
        assertEquals("r1", server.last("fuse/role/online").get("role_id"));
        assertTrue(server.received("fuse/copyright").isEmpty());

        K3TipsDialog tips = awaitDialog(K3TipsDialog.class);
        // text() joins the message, the button label and a further empty part with "|". The
        // countdown label starts at 10s.
        assertEquals("您今日的游戏时间已用完|确定(10s)|", text(tips));
        // After 9 s the label reads 1s, and neither the dialog nor the activity has closed.
        idleFor(9000);
        assertEquals("您今日的游戏时间已用完|确定(1s)|", text(tips));
        assertTrue(tips.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void copyrightCheckFiltersTimeMessage() throws Exception {
        // A 600-second interval keeps further heartbeats out of this test.
        server.heartbeatInterval = 600;
        server.replies.put("fuse/copyright", envelope(0, "", new JSONObject().put("addiction_cfg", new JSONObject()
                .put("status", 1).put("msg", "法定节假日每日19时至22时向未成年人提供服务，累计游戏时间不得超过3小时，请注意休息")).toString()));
        initDone(false);
        setting("3KWAN_COPYRIGHT", "true");
        login();
        K3TipsDialog tips = awaitDialog(K3TipsDialog.class);
        // The dialog text differs from the reply: 19时至22时 and 3小时 appear as 20时至21时 and 1小时.
        assertTrue(text(tips), text(tips).startsWith("法定节假日每日20时至21时向未成年人提供服务，累计游戏时间不得超过1小时，请注意休息|"));
        assertTrue(server.received("fuse/role/online").isEmpty());
    }

    /** Logs in with the heartbeat answering status 2; the confirm dialog shows, the heartbeat stops. */
    private K3TipsConfirmDialog loginToConfirm() throws Exception {
        server.heartbeatInterval = 1;
        server.addictionStatus = 2;
        initDone(false);
        login();
        K3TipsConfirmDialog confirm = awaitDialog(K3TipsConfirmDialog.class);
        stopHeartbeat();
        return confirm;
    }

    @Test
    public void confirmStatusLeadsToForcedRealName() throws Exception {
        K3TipsConfirmDialog confirm = loginToConfirm();
        assertEquals("您今日的游戏时间已用完|确定(10s)|取消|", text(confirm));
        // When the 10-second countdown ends, the confirm dialog closes and a real-name dialog
        // opens that cannot be cancelled, while the activity keeps running.
        idleFor(10_000);
        assertFalse(confirm.isShowing());
        FuseRealNameDialog realName = showing(FuseRealNameDialog.class);
        assertFalse(shadowOf(realName).isCancelable());
        assertFalse(activity.isFinishing());
        submitRealName(realName, "张三", "110101199001011234");
        await(() -> !realName.isShowing());
        // After the real-name form is submitted, restarting statistics while the server still
        // answers status 2 brings the same confirm dialog back.
        AddictionManager.getInstance().startOnlineStatistics(activity, 1, 1);
        await(confirm::isShowing);
    }

    @Test
    public void closedRealNameLetsALaterConfirmShowAgain() throws Exception {
        K3TipsConfirmDialog confirm = loginToConfirm();
        idleFor(10_000);
        FuseRealNameDialog realName = showing(FuseRealNameDialog.class);
        // Closing the real-name dialog with its header button also lets a later confirm dialog
        // show again.
        viewWithId(realName, "kkk_fuse_iv_header_close").performClick();
        assertFalse(realName.isShowing());
        AddictionManager.getInstance().startOnlineStatistics(activity, 1, 1);
        await(confirm::isShowing);
    }

    @Test
    public void laterConfirmShowsItsOwnMessageOnTheNewActivity() throws Exception {
        K3TipsConfirmDialog first = loginToConfirm();
        first.dismiss();
        server.replies.put("fuse/role/online", envelope(0, "", new JSONObject().put("addiction_cfg", new JSONObject()
                .put("status", 2).put("msg", "今日剩余时间不足")).toString()));
        // A fresh activity stands for a recreated one. The new confirm dialog has to belong to it
        // and carry the new reply's message.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        AddictionManager.getInstance().startOnlineStatistics(recreated, 1, 1);
        await(() -> showing(K3TipsConfirmDialog.class) != null);
        stopHeartbeat();
        K3TipsConfirmDialog second = showing(K3TipsConfirmDialog.class);
        assertTrue(text(second), text(second).startsWith("今日剩余时间不足|"));
        assertEquals(recreated, second.getOwnerActivity());
    }
}
