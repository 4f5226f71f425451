/*
 * Checks the three role reports: roleCreate, roleLogin and roleLevelUpdate each send a fuse/role
 * request with its own type and an sdk_role_* report. Invalid calls are refused with a toast: no
 * login, missing money or VIP level, and a role time that is not ten digits. A uid that differs
 * from the logged-in user leads instead to an "extend userCheckFailed" callback, and nothing is
 * sent. In the new login mode, a role report made before the user check reports the failure once,
 * and a later roleLogin is still sent.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import gameserver.GameServer;

public class RoleJobTest extends SdkTestBase {
    // J11
    @Test
    public void roleReportsReachServerAndApm() {
        initDone(false);
        login();
        // This copy differs only in its level, 13 against 12, so the request carrying it can be
        // told apart.
        KKKGameRoleData up = role();
        up.setRoleLevel("13");
        sdk.roleCreate(activity, role());
        sdk.roleLogin(activity, role());
        sdk.roleLevelUpdate(activity, up);
        // The three requests may arrive in any order, so the types are compared as a set.
        await(() -> server.received("fuse/role").size() == 3);
        List<GameServer.Received> sent = server.received("fuse/role");
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2")), sent.stream().map(r -> r.get("type")).collect(Collectors.toSet()));
        for (GameServer.Received r : sent) {
            assertEquals("r1", r.get("role_id"));
            assertEquals("100", r.get("user_money"));
            assertEquals("1700000000", r.get("role_ctime"));
            assertEquals(CommonBackLoginInfo.getInstance().userId, r.get("user_id"));
            // Only the level update, type 2, carries level 13; the others carry role()'s 12.
            assertEquals("2".equals(r.get("type")) ? "13" : "12", r.get("role_level"));
        }
        for (String pn : new String[]{"sdk_role_add", "sdk_role_login", "sdk_role_level"}) {
            assertEquals("r1", awaitReport(pn, null).optString("role_id"));
        }
    }

    @Test
    public void invalidRolesAreRefused() {
        initDone(false);
        sdk.roleLogin(activity, role());
        // Without a login the role is refused with a toast.
        assertEquals("sendRole：请先登录", ShadowToast.getTextOfLatestToast());
        login();
        KKKGameRoleData r = role();
        r.setUserMoney("");
        sdk.roleLogin(activity, r);
        assertEquals("缺少UserMoney,VipLevel参数，请参考运营统计接口文档", ShadowToast.getTextOfLatestToast());
        r = role();
        // A thirteen-digit millisecond stamp is refused; the role time must have ten digits.
        r.setRoleCTime("1700000000000");
        sdk.roleLevelUpdate(activity, r);
        assertEquals("角色登录：RoleCTime必须传服务器时间，并且是10位时间戳不能变动的", ShadowToast.getTextOfLatestToast());
        r = role();
        // A uid other than the logged-in one gives exactly one userCheckFailed 2 callback.
        r.setUid("someone-else");
        sdk.roleLogin(activity, r);
        assertEquals(1, countGameCalls("extend userCheckFailed 2"));
        // settle gives late requests 600 ms to show up before checking that none of the refused
        // calls reached the server or stored role data.
        settle();
        assertTrue(server.received("fuse/role").isEmpty());
        assertNull(sdk.getRoleData());
    }

    @Test
    public void newLoginModeRoleBeforeUserCheckReportsOnce() {
        initDone(true);
        login();
        sdk.roleCreate(activity, role());
        // In the new login mode roleCreate before the user check gives userCheckFailed 1.
        assertEquals(1, countGameCalls("extend userCheckFailed 1"));
        sdk.roleLogin(activity, role());
        await(() -> server.received("fuse/role").size() == 1);
        assertEquals("1", server.last("fuse/role").get("type"));
        // The roleLogin that is still sent, as type 1, adds no further extend callback.
        assertEquals(1, countGameCalls("extend"));
    }
}
