/*
 * Tests the login flow from sdk.login through the channel fixture and the fuse/login request to
 * the game callback. Each test uses initDone, in the standard or the new login mode, or drives
 * init2 itself. The checks cover the user data stored in CommonBackLoginInfo and preferences,
 * logins made during or after a failed init, server interception and failure, restoring the
 * previous user, and checkUserInfo mismatch reporting. loginAgain logs out through the channel
 * response and waits for the n-th successful game login. check builds a KKKGameUserInfo and
 * submits it.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.IChannelRelogin;
import cn.draritro.gamesdk.fuse.share.FuseManager;
import gameserver.GameServer;

public class LoginJobTest extends SdkTestBase {
    /**
     * n is the total number of "login 0 " game messages expected so far, not the count added by
     * this call.
     */
    private void loginAgain(int n) {
        channel.response.onLogout(0, "");
        sdk.login(activity, (IChannelLogin) channel);
        await(() -> countGameCalls("login 0 ") == n);
    }

    private void check(boolean ok, String uid, int deployId) {
        KKKGameUserInfo u = new KKKGameUserInfo();
        u.setLoginSuccess(ok);
        u.setUserId(uid);
        u.setDeployId(deployId);
        sdk.checkUserInfo(activity, u);
    }

    // J6
    @Test
    public void loginReachesChannelServerAndGame() throws Exception {
        // The fixture's login age must come through unchanged in the user JSON sent to the game.
        server.loginAge = 17;
        initDone(false);
        LoginInfo[] got = new LoginInfo[1];
        // Captures the LoginInfo passed to the login callback, then hands it to the channel as a
        // plain channel login would.
        sdk.login(activity, info -> {
            got[0] = info;
            channel.channelLogin(info);
        });
        // substring(8) drops the "login 0 " prefix, leaving the user JSON.
        JSONObject user = new JSONObject(awaitGame("login 0 ").substring(8));
        assertEquals("1", new JSONObject(got[0].loginData).getString("login_type"));
        GameServer.Received sent = server.last("fuse/login");
        assertEquals("player-1", sent.get("uid"));
        assertEquals("t-player-1", sent.get("token"));
        assertEquals("1001", sent.get("game_id"));
        assertEquals("name-player-1", user.getString("user_name"));
        assertEquals(17, user.getInt("age"));
        assertEquals(user.getString("user_id"), CommonBackLoginInfo.getInstance().userId);
        assertEquals(user.getString("cp_user_id"), CommonBackLoginInfo.getInstance().cpUserId);
        // The guid returned to the game must also be persisted in the fuse_guid preferences.
        assertEquals(user.getString("guid"), app.getSharedPreferences("fuse_guid", 0).getString("guid", null));
    }

    // J15
    @Test
    public void phoneBoundComesFromLoginReply() throws Exception {
        initDone(false);
        // Before any login, isPhoneBound is false. A reply with is_bind_phone 1 must turn it true.
        assertFalse(sdk.isPhoneBound());
        server.replies.put("fuse/login", envelope(0, "", new JSONObject().put("user_id", "u9").put("cp_user_id", "cp9").put("guid", "g9")
                .put("auth_code", "a9").put("is_reg_user", 0).put("is_bind_phone", 1).put("age", 20).toString()));
        assertTrue(login().contains("\"is_bind_phone\":1"));
        assertTrue(sdk.isPhoneBound());
    }

    @Test
    public void loginDuringInitIsReplayedAfterInit() {
        // Login right after init2 is held back from the channel, then replayed once init
        // completes, sending a single fuse/login.
        sdk.init2(activity, initInfo(), callBack, channel);
        sdk.login(activity, (IChannelLogin) channel);
        assertFalse(channel.calls.contains("login"));
        assertTrue(awaitGame("login ").startsWith("login 0 {"));
        assertEquals(1, server.received("fuse/login").size());
    }

    @Test
    public void interceptedLoginAnswersMinusOne() {
        // A server-side intercept makes login fail with -1 before the channel is asked.
        server.loginIntercept = 1;
        initDone(false);
        assertEquals("login -1 初始化返回拦截登录", login());
        assertFalse(channel.calls.contains("login"));
    }

    @Test
    public void loginAfterFailedInitRetriesInit() {
        // After a failed init, login triggers a second init request but does not go on to call the
        // channel's login.
        server.replies.put("fuse/init", envelope(-1, "busy", ""));
        sdk.init2(activity, initInfo(), callBack, channel);
        assertEquals("init -1 融合sdk初始化失败：busy", awaitGame("init -1"));
        server.replies.clear();
        sdk.login(activity, (IChannelLogin) channel);
        await(() -> FuseManager.getInstance().isInitSuccess());
        assertEquals(2, server.received("fuse/init").size());
        assertFalse(channel.calls.contains("login"));
        assertEquals("[init -1 融合sdk初始化失败：busy, init 0 channel init ok]", game.toString());
    }

    @Test
    public void serverLoginFailureReportsAndRestoresLastUserWhenAsked() throws Exception {
        initDone(false);
        login();
        String first = CommonBackLoginInfo.getInstance().userId;
        // A server error on a later login must give the game -1, show the server message as a
        // toast and record event 20601. It also leaves the current userId different from the first
        // user's.
        server.replies.put("fuse/login", envelope(1, "账号已封禁", ""));
        channel.uid = "player-2";
        sdk.login(activity, (IChannelLogin) channel);
        assertEquals("login -1 登录失败", awaitGame("login -1"));
        assertEquals("账号已封禁", ShadowToast.getTextOfLatestToast());
        await(() -> !events(20601).isEmpty());
        assertNotEquals(first, CommonBackLoginInfo.getInstance().userId);

        ChannelLoginResult result = new ChannelLoginResult();
        result.userId = "player-3";
        // The channel result asks for the last user to be restored and for no failure callback.
        // The channel callback must get -1 with previousUserId and the action value echoed back.
        result.userData = new JSONObject().put("uid", "player-3").put("isResetLastLoginUserInfo", true)
                .put("isLoginFailCallBack", false).put("actionChannelLoginUserInfo", 2);
        Object[] answer = new Object[1];
        sdk.login(activity, info -> channel.response.onLogin(0, "ok", result, (code, msg, data) -> answer[0] = code + " " + data));
        await(() -> answer[0] != null);
        // substring(3) drops the "-1 " prefix to reach the JSON data.
        JSONObject back = new JSONObject(answer[0].toString().substring(3));
        assertTrue(answer[0].toString().startsWith("-1 "));
        assertEquals(first, back.getString("previousUserId"));
        assertEquals(2, back.getInt("actionChannelLoginUserInfo"));
        assertEquals(first, CommonBackLoginInfo.getInstance().userId);
        // The game still has only one -1 login message, so this path did not notify it again.
        assertEquals(1, countGameCalls("login -1"));
    }

    // J7
    @Test
    public void reloginOnlyInNewLoginMode() {
        // Relogin is ignored before init and reaches the channel only after init in the new login
        // mode.
        sdk.login(activity, (IChannelRelogin) channel);
        assertFalse(channel.calls.contains("relogin"));
        initDone(true);
        sdk.login(activity, (IChannelRelogin) channel);
        assertTrue(channel.calls.contains("relogin"));
    }

    // J9
    @Test
    public void newLoginModeUserCheckReportsMismatchOnce() throws Exception {
        initDone(true);
        JSONObject user = new JSONObject(login().substring(8));
        assertFalse(user.getString("auth_code").isEmpty());
        String cp = user.getString("cp_user_id");
        int deploy = sdk.getDeployId(activity);
        // A matching check reports nothing. A mismatch after a fresh login is reported once even
        // when checked twice, and a deploy id mismatch after the next login is reported again.
        check(true, cp, deploy);
        assertEquals(0, countGameCalls("extend"));
        loginAgain(2);
        check(true, "other", deploy);
        check(true, "other", deploy);
        assertEquals(1, countGameCalls("extend userCheckFailed 0"));
        loginAgain(3);
        check(true, cp, deploy + 1);
        assertEquals(2, countGameCalls("extend userCheckFailed 0"));
    }

    @Test
    public void failedGameLoginClearsUser() {
        initDone(true);
        login();
        // A failed game login clears the stored userId to empty and shows a toast, without any
        // extend callback.
        check(false, CommonBackLoginInfo.getInstance().cpUserId, sdk.getDeployId(activity));
        assertEquals("", CommonBackLoginInfo.getInstance().userId);
        assertEquals("账号登录异常，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countGameCalls("extend"));
    }
}
