/*
 * Robolectric tests, built on SdkTestBase, for how channel callbacks reach the game's message list
 * and how the SDK opens its web pages. Each page check takes the next started activity, requires
 * it to be FuseWebActivity and returns its gm_url extra. The test then compares that extra with a
 * path under the host url from MetaDataUtil.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseWebActivity;

public class ActionJobTest extends SdkTestBase {
    /** The web page the SDK opened next. */
    private static String page() {
        // Fails the test unless the next activity is FuseWebActivity, so every page() call checks
        // the target of that launch.
        Intent next = awaitStartedActivity();
        assertEquals(FuseWebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("gm_url");
    }

    // J8
    @Test
    public void channelResultsReachTheGame() {
        initDone(false);
        login();
        settle();
        assertTrue(game.contains("init 0 channel init ok"));
        // n marks where new game messages begin, so the list compared below holds only what these
        // callbacks produced.
        int n = game.size();
        String user = CommonBackLoginInfo.getInstance().userId;
        IFuseResponse r = channel.response;
        // A logout with code 1 leaves the stored user id in place. A logout with code 0 clears it
        // to "" and also clears the phone-bound flag.
        r.onLogout(1, "cancelled");
        assertEquals(user, CommonBackLoginInfo.getInstance().userId);
        r.onLogout(0, "bye");
        assertEquals("", CommonBackLoginInfo.getInstance().userId);
        assertFalse(sdk.isPhoneBound());
        r.reloginOnFinish(0, "again");
        r.onExit(0, "quit");
        r.onPayFinish(-1, "cancel");
        // A failed login reaches the game with the fixed text 登录失败, not with the channel's "x".
        r.onLogin(-2, "x", null, null);
        assertEquals(Arrays.asList("logout 1 cancelled", "logout 0 bye", "relogin 0 again", "exit 0 quit",
                "charge -1 cancel", "login -2 登录失败"), game.subList(n, game.size()));
        List<K3ResultInfo> results = new ArrayList<>();
        // A known method name answers code 0 and opens the platform page with view_id=3. An
        // unknown name answers −1.
        r.invokeFuseMethod(activity, "openPlatformPage", null, results::add);
        r.invokeFuseMethod(activity, "noSuchMethod", null, results::add);
        assertEquals(0, results.get(0).code);
        assertEquals(-1, results.get(1).code);
        assertTrue(page().endsWith("view_id=3"));
    }

    // J12
    @Test
    public void gmPageNeedsRoleThenOpensServerUrl() {
        initDone(false);
        login();
        sdk.openGmPage(activity);
        // Without a roleLogin the GM page is refused with a toast, and nothing is opened.
        assertEquals("角色接口还未调用", ShadowToast.getTextOfLatestToast());
        sdk.roleLogin(activity, role());
        sdk.openGmPage(activity);
        assertEquals(MetaDataUtil.getHostUrl(app) + "page/gm?role_id=r1", page());
        // Exactly one fuse/gm_url request is sent, and it carries the role id and a sign.
        assertEquals(1, server.received("fuse/gm_url").size());
        assertEquals("r1", server.last("fuse/gm_url").get("role_id"));
        assertNotNull(server.last("fuse/gm_url").get("sign"));
    }

    // J13
    @Test
    public void fuseViewsOpenPageForId() {
        sdk.openPlatformPage(activity);
        // Before init completes, the platform page is refused with a toast.
        assertEquals("融合页面未配置，请先完成初始化", ShadowToast.getTextOfLatestToast());
        initDone(false);
        sdk.openPlatformPage(activity);
        assertEquals(MetaDataUtil.getHostUrl(app) + "page/fuse_view?view_id=3", page());
        // openFuseView puts the given id, here 1, into view_id.
        sdk.openFuseView(activity, 1);
        assertEquals(MetaDataUtil.getHostUrl(app) + "page/fuse_view?view_id=1", page());
    }
}
