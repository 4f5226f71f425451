/*
 * Tests the fuse init flow that starts from init2 with the channel fixture. One test checks a
 * successful init end to end: the channel calls, events, reports and the halt notice fetched
 * before init. Others cover H5 mode, channel failure and parameter checks that stop init before
 * any request. The remaining tests cover a halt notice blocking login, onDestroy2 cleanup and an
 * init retry triggered by a connectivity broadcast. A registered receiver whose class simple name
 * is ConnectivityReceiver serves as the sign that init wired up network monitoring.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.share.AccountManager;
import cn.draritro.gamesdk.fuse.share.FuseManager;
import cn.draritro.gamesdk.fuse.share.PreInitManager;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import gameserver.GameServer;

public class InitJobTest extends SdkTestBase {

    /**
     * Matches on the simple class name alone, so any receiver class with that name counts.
     */
    private boolean receiverRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver.getClass().getSimpleName().equals("ConnectivityReceiver"));
    }

    private void fuseInit() {
        sdk.init2(activity, initInfo(), callBack, channel);
    }

    // J5
    @Test
    public void initReachesServerAndGame() {
        fuseInit();
        assertTrue(receiverRegistered());
        await(() -> FuseManager.getInstance().isInitSuccess());
        // The channel must see init followed by afterCommonParamsInit, and nothing else.
        assertEquals("[init, afterCommonParamsInit]", channel.calls.toString());
        await(() -> !events(10001).isEmpty());
        awaitReport("sdk_init", null);
        GameServer.Received init = server.last("fuse/init");
        assertEquals("1001", init.get("game_id"));
        assertEquals("example", init.get("channel_name"));
        // The halt notice must be requested before fuse/init in the server's receive order.
        assertTrue(server.received().indexOf(server.last("fuse/halt_notice")) < server.received().indexOf(init));
        assertEquals("[init 0 channel init ok]", game.toString());
    }

    @Test
    public void h5GameGetsPageUrl() throws Exception {
        // attachBaseContext2 runs again after the setting changes, so the H5 flag is read before
        // init.
        setting("3KWAN_H5_GAME", "true");
        sdk.attachBaseContext2(app, config);
        fuseInit();
        await(() -> FuseManager.getInstance().isInitSuccess());
        settle();
        assertEquals(1, game.size());
        // Strips the "init 0 " prefix to get the URL. Path and query are checked separately, so
        // parameter order does not matter.
        Uri url = Uri.parse(game.get(0).substring("init 0 ".length()));
        assertEquals(MetaDataUtil.getHostUrl(app) + "page/h5", url.buildUpon().clearQuery().toString());
        assertEquals("[1001] [2001] [1]", url.getQueryParameters("game_id") + " " + url.getQueryParameters("package_id") + " " + url.getQueryParameters("channel_id"));
    }

    @Test
    public void failedChannelInitIsToldOnceWithoutSuccess() {
        // The channel rejects init. The server init still happens, but the game must get exactly
        // one -1 message and init must not count as successful.
        sdk.init2(activity, initInfo(), callBack, new Channel() {
            public void channelInit(KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
                fuseResponse.onInit(-1, "channel init failed");
            }
        });
        await(() -> server.last("fuse/init") != null);
        settle();
        assertEquals("[init -1 channel init failed]", game.toString());
        assertFalse(FuseManager.getInstance().isInitSuccess());
    }

    /**
     * Asserts right after init2 with no await, so these failures must be reported synchronously.
     * The game log is cleared first so earlier failures are not counted.
     */
    private void failsWith(KKKGameInitInfo info, String msg, String toast) {
        game.clear();
        sdk.init2(activity, info, callBack, channel);
        assertEquals("[init -1 " + msg + "]", game.toString());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedChecksStopInit() throws Exception {
        String cfg = "初始化失败，fuse_cfg.properties 没有配";
        setting("3KWAN_GAMEID", "");
        failsWith(initInfo(), cfg + "3KWAN_GAMEID等参数", cfg + "3KWAN_GAMEID等参数");
        setting("3KWAN_GAMEID", "1001");
        setting("3KWAN_PackageID", "0");
        failsWith(initInfo(), cfg + "3KWAN_PackageID参数", cfg + "3KWAN_PackageID参数");
        setting("3KWAN_PackageID", "2001");
        config.channelName = "";
        // For an empty channel name, the game message and the toast text differ. All other cases
        // here use the same text for both.
        failsWith(initInfo(), "初始化失败，平台初始化失败，请尝试重启", "融合平台初始化失败，请尝试重启 channelName is empty");
        config.channelName = "example";
        String bad = "初始化失败，初始化参数Rate<0或ProductName为空";
        KKKGameInitInfo info = initInfo();
        info.setRate(-1);
        failsWith(info, bad, bad);
        // After every rejected init, nothing has reached the channel, no receiver is registered
        // and no fuse/init was sent.
        settle();
        assertTrue(channel.calls.isEmpty());
        assertFalse(receiverRegistered());
        assertNull(server.last("fuse/init"));
    }

    @Test
    public void haltDuringInitShowsNoticeAndStopsLogin() {
        // A halt notice configured on the server fixture, expected to show a NoticeDialog and set
        // serverMaintenance.
        server.haltNotice = halt(-1, 1, "停服维护中");
        fuseInit();
        Dialog notice = awaitDialog(NoticeDialog.class);
        assertEquals("停服维护中", ((TextView) viewWithId(notice, "kkk_fuse_dialog_content")).getText().toString());
        assertTrue(PreInitManager.getInstance().serverMaintenance);
        // Login during maintenance must send no init, queue no pending login, skip the channel and
        // tell the game nothing. The halt notice is fetched only once.
        sdk.login(activity, (IChannelLogin) channel);
        settle();
        assertNull(server.last("fuse/init"));
        assertNull(AccountManager.getInstance().getPendingLogin());
        assertFalse(channel.calls.contains("login"));
        assertEquals(1, server.received("fuse/halt_notice").size());
        assertEquals("[]", game.toString());
    }

    // J19
    @Test
    public void destroyReleasesReceiverHeartbeatAndTips() {
        // Fixture settings under which login shows a K3TipsDialog and sends role/online
        // heartbeats.
        server.heartbeatInterval = 1;
        server.addictionStatus = 1;
        init();
        login();
        Dialog tips = awaitDialog(K3TipsDialog.class);
        assertTrue(receiverRegistered());
        fuseInit();
        sdk.onDestroy2(activity);
        assertFalse(tips.isShowing());
        assertFalse(receiverRegistered());
        // Heartbeats are counted after one settle. Two more settles must add none, which proves
        // onDestroy2 stopped them.
        settle();
        int beats = server.received("fuse/role/online").size();
        settle();
        settle();
        assertEquals(beats, server.received("fuse/role/online").size());
    }

    // J20
    @Test
    public void reconnectRetriesFailedInit() {
        // Init fails with "busy", and the game gets -1 with the server text appended.
        server.replies.put("fuse/init", envelope(1, "busy", ""));
        fuseInit();
        await(() -> game.contains("init -1 融合sdk初始化失败：busy"));
        assertEquals("融合sdk初始化失败：busy", ShadowToast.getTextOfLatestToast());
        server.replies.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the broadcast must not retry, so fuse/init stays at one request.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(1, server.received("fuse/init").size());
        // Restoring the network and broadcasting again retries init, and the game then sees the
        // failure followed by success.
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> FuseManager.getInstance().isInitSuccess());
        assertEquals("[init -1 融合sdk初始化失败：busy, init 0 channel init ok]", game.toString());
    }
}
