package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.share.FuseManager;
import gameserver.GameServer;

public class RoleJobTest extends SdkTestBase {
    private FuseSdk sdk;

    @Before
    public void keepSdk() {
        sdk = FuseSdk.getInstance();
    }

    private void ready(boolean newMode) {
        KKKGameInitInfo info = initInfo();
        info.isNewLoginMode = newMode;
        sdk.init2(activity, info, callBack, channel);
        await(() -> FuseManager.getInstance().isInitSuccess());
    }

    private List<JSONObject> apm() {
        return server.received("data/domestic").stream().map(r -> {
            try {
                return new JSONObject(r.body);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
    }

    private long count(String prefix) {
        return game.stream().filter(s -> s.startsWith(prefix)).count();
    }

    @Test
    public void roleReportsReachServerAndApm() {
        ready(false);
        login();
        KKKGameRoleData up = role();
        up.setRoleLevel("13");
        sdk.roleCreate(activity, role());
        sdk.roleLogin(activity, role());
        sdk.roleLevelUpdate(activity, up);
        await(() -> server.received("fuse/role").size() == 3
                && apm().stream().filter(j -> j.optString("pn").startsWith("sdk_role_")).count() >= 3);
        List<GameServer.Received> sent = server.received("fuse/role");
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2")), sent.stream().map(r -> r.get("type")).collect(Collectors.toSet()));
        for (GameServer.Received r : sent) {
            assertEquals("r1", r.get("role_id"));
            assertEquals("100", r.get("user_money"));
            assertEquals("1700000000", r.get("role_ctime"));
            assertEquals(CommonBackLoginInfo.getInstance().userId, r.get("user_id"));
            assertEquals("2".equals(r.get("type")) ? "13" : "12", r.get("role_level"));
        }
        for (JSONObject j : apm()) {
            if (j.optString("pn").startsWith("sdk_role_")) {
                assertEquals("r1", j.optString("role_id"));
                assertEquals("3", j.optString("vip_level"));
                assertEquals(CommonBackLoginInfo.getInstance().userId, j.optString("user_id"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("sdk_role_add", "sdk_role_login", "sdk_role_level")),
                apm().stream().map(j -> j.optString("pn")).filter(p -> p.startsWith("sdk_role_")).collect(Collectors.toSet()));
        assertSame(up, sdk.getRoleData());
    }

    @Test
    public void invalidRolesAreRefused() {
        ready(false);
        sdk.roleLogin(activity, role());
        assertEquals("sendRole：请先登录", ShadowToast.getTextOfLatestToast());
        login();
        KKKGameRoleData r = role();
        r.setUserMoney("");
        sdk.roleLogin(activity, r);
        assertEquals("缺少UserMoney,VipLevel参数，请参考运营统计接口文档", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        r = role();
        r.setVipLevel("");
        sdk.roleCreate(activity, r);
        assertEquals("缺少UserMoney,VipLevel参数，请参考运营统计接口文档", ShadowToast.getTextOfLatestToast());
        r = role();
        r.setRoleCTime("1700000000000");
        sdk.roleLevelUpdate(activity, r);
        assertEquals("角色登录：RoleCTime必须传服务器时间，并且是10位时间戳不能变动的", ShadowToast.getTextOfLatestToast());
        r = role();
        r.setUid("someone-else");
        sdk.roleLogin(activity, r);
        assertEquals(1, count("extend userCheckFailed 2"));
        settle();
        assertTrue(server.received("fuse/role").isEmpty());
        assertNull(sdk.getRoleData());
    }

    @Test
    public void newLoginModeRoleBeforeUserCheckReportsOnce() {
        ready(true);
        login();
        sdk.roleCreate(activity, role());
        assertEquals(1, count("extend userCheckFailed 1"));
        sdk.roleLogin(activity, role());
        await(() -> server.received("fuse/role").size() == 1);
        assertEquals("1", server.last("fuse/role").get("type"));
        assertEquals(1, count("extend"));
    }
}
