/*
 * Tests that with 3KWAN_YUN_CLIENT_ENABLE on, the SDK hands each entry point to a host instead of
 * the channel and the server. The host's progress is read from log lines under the CustomizeSender
 * and PayTask tags. The test then checks that no server request, channel call beyond setup, game
 * charge result or activity start follows.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.inter.IChannelRelogin;

public class CloudClientJobTest extends SdkTestBase {
    /**
     * True when any log line under the tag contains the text.
     */
    private static boolean hostGot(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    // J23
    @Test
    public void cloudClientTakesEveryEntry() throws Exception {
        setting("3KWAN_YUN_CLIENT_ENABLE", "true");
        setting("3KWAN_PackageID", "9999");
        int[] splash = {-1};
        sdk.initWelcome(activity, (code, msg, data) -> splash[0] = code);
        // The splash answers code 0, and the package id comes from the host as 2001, not from the
        // 9999 setting.
        await(() -> splash[0] == 0);
        assertTrue(hostGot("CustomizeSender", "getPacakgeInfo"));
        assertEquals("2001", sdk.getPackageId(activity));

        init();
        String login = login();
        // Login answers code 0 with a non-empty auth_code, with no channel login and no fuse/login
        // request.
        assertTrue(login, login.startsWith("login 0 "));
        assertFalse(new JSONObject(login.substring(8)).getString("auth_code").isEmpty());
        assertFalse(channel.calls.contains("login"));
        assertNull(server.last("fuse/login"));
        sdk.login(activity, (IChannelRelogin) channel);
        // A relogin reaches the game as "logout 0 relogin" and clears the phone-bound flag.
        assertEquals("logout 0 relogin", awaitGame("logout"));
        assertFalse(sdk.isPhoneBound());

        KKKGameUserInfo user = new KKKGameUserInfo();
        user.setLoginSuccess(true);
        user.setUserId("u1");
        sdk.checkUserInfo(activity, user);
        sdk.roleLogin(activity, role());
        sdk.openGmPage(activity);
        sdk.executeExtendFunction(activity, "openAgreementTip", "", null, channel);
        KKKGameChargeInfo charge = new KKKGameChargeInfo();
        charge.setAmount(600);
        charge.setProductName("元宝");
        sdk.charge(activity, charge, channel);
        await(() -> hostGot("CustomizeSender", "checkUserInfo=") && hostGot("CustomizeSender", "roleLogin=")
                && hostGot("CustomizeSender", "openGmPage") && hostGot("CustomizeSender", "openAgreementTip")
                && hostGot("PayTask", "host pay request"));
        // settle lets any late server request arrive before the null checks below.
        settle();
        for (String path : new String[]{"fuse/role", "fuse/gm_url", "fuse/order"}) {
            assertNull(path, server.last(path));
        }
        // The channel only ever got init and afterCommonParamsInit.
        assertEquals("[init, afterCommonParamsInit]", channel.calls.toString());
        assertTrue(game.stream().noneMatch(g -> g.startsWith("charge")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
