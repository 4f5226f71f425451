/*
 * Tests of the charge flow. sdk.charge checks init, network, login and user match, and validates
 * fields. It then asks the channel for order extras, posts fuse/order to the fake server and
 * passes the signed order to the channel. The tests cover the fields sent and received, the gates
 * that stop a charge before any order, a channel intercept, an order notice, and how server error
 * codes turn into a tips dialog, a real-name prompt or a toast.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.fuse.share.ChargeManager;
import cn.draritro.gamesdk.fuse.util.DialogChoice;
import cn.draritro.gamesdk.fuse.util.FuseRealNameDialog;
import gameserver.GameServer;

public class ChargeJobTest extends SdkTestBase {

    /**
     * Builds a complete charge of 600 for role r1 on server s1 with the given uid. The callback
     * url sits under the fake server's host.
     */
    private KKKGameChargeInfo info(String uid) {
        KKKGameChargeInfo info = new KKKGameChargeInfo();
        info.setAmount(600);
        info.setRate(10);
        info.setUid(uid);
        info.setProductId("p60");
        info.setProductName("元宝");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setRoleLevel("12");
        info.setVipLevel("3");
        info.setServerId("s1");
        info.setServerName("server one");
        info.setLastMoney("100");
        info.setCallbackURL(MetaDataUtil.getHostUrl(app) + "page/pay_cb");
        info.setCallBackInfo("cp-info");
        return info;
    }

    private JSONObject loggedIn() throws Exception {
        initDone(false);
        // login() returns "login <code> <json>", and the third space-separated part is the user
        // JSON.
        JSONObject user = new JSONObject(login().split(" ", 3)[2]);
        sdk.roleLogin(activity, role());
        return user;
    }

    private static String md5(String s) throws Exception {
        // MD5 as lowercase hex padded to 32 digits, used to recompute the order sign.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    // J10
    @Test
    public void chargeOrdersOnServerAndPaysThroughChannel() throws Exception {
        // The real app id 12 reappears at the front of the callback info the channel receives.
        setting("3KWAN_REAL_APPID", "12");
        JSONObject user = loggedIn();
        sdk.charge(activity, info(user.getString("cp_user_id")), channel);
        // The loading dialog stays up while the order request is in flight and is hidden once the
        // channel is called.
        assertTrue(ChargeManager.getInstance().getLoadingDialog().isShowing());
        await(() -> channel.charged != null);
        assertFalse(ChargeManager.getInstance().getLoadingDialog().isShowing());

        GameServer.Received order = server.last("fuse/order");
        String uid = user.getString("user_id");
        // The order carries the SDK's user_id, not the cp_user_id the game passed as uid.
        assertEquals(uid, order.get("uid"));
        assertEquals("600", order.get("amount"));
        assertEquals("cp-info", order.get("callback_info"));
        assertEquals("元宝", order.get("des"));
        assertEquals("none", order.get("sociaty"));
        KKKGameChargeInfo paid = channel.charged;
        String id = paid.getOrderId();
        assertTrue(id, id.startsWith("OD"));
        // The sign is the MD5 of order id + amount + uid, that is id followed by "600" and then
        // uid.
        assertEquals(md5(id + "600" + uid), paid.getOrderSign());
        assertEquals(MetaDataUtil.getHostUrl(app) + "order/notify/" + id, paid.getChannelNotifyUrl());
        // The callback info becomes "<real app id>||<order id>", and the game's own value moves to
        // callBackInfoCP.
        assertEquals("12||" + id, paid.getCallBackInfo());
        assertEquals("cp-info", paid.getCallBackInfoCP());
        assertTrue(paid.isState());
        assertEquals("{\"order_id\":\"" + id + "\"}", channel.chargeExtra);
        // Exactly one event 30001 is reported, with the amount as its ext.
        await(() -> events(30001).size() == 1);
        assertEquals("[\"600\"]", events(30001).get(0).get("ext"));
    }

    @Test
    public void gatesStopChargeBeforeOrder() throws Exception {
        KKKGameChargeInfo info = info(null);
        sdk.charge(activity, info, channel);
        // The gates are checked one after another: first not initialized, then no active network,
        // then no login.
        assertEquals("初始化失败，停止充值", ShadowToast.getTextOfLatestToast());

        initDone(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removes the active network for one call and restores it afterwards, so the later calls
        // reach the login gate.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.charge(activity, info, channel);
        assertEquals("请检查您的网络配置，稍后重试！", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        sdk.charge(activity, info, channel);
        assertEquals("用户信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The login failure is also written into the info's state and message.
        assertFalse(info.isState());
        assertEquals("用户信息过期，请重新登录", info.getMsg());

        login();
        // A uid that differs from the logged-in user reaches the game as "extend userCheckFailed
        // 3", and no order is sent.
        sdk.charge(activity, info("another-user"), channel);
        awaitGame("extend userCheckFailed 3");
        settle();
        assertTrue(server.received("fuse/order").isEmpty());
        assertNull(channel.charged);
    }

    @Test
    public void validationToastsChannelInterceptAndOrderNotice() throws Exception {
        loggedIn();
        KKKGameChargeInfo info = info(null);
        // Both ServerName and RoleLevel are empty, but only ServerName draws a toast, and the
        // charge still goes on to the channel.
        info.setServerName("");
        info.setRoleLevel("");
        channel.orderExtParams = new OrderExtParams();
        // The intercept ends the charge with "charge -2 null" to the game and a toast of its
        // message, before any order is sent.
        channel.orderExtParams.isIntercept = true;
        channel.orderExtParams.interceptMsg = "渠道暂停充值";
        sdk.charge(activity, info, channel);
        assertEquals("charge -2 null", awaitGame("charge "));
        assertFalse(ChargeManager.getInstance().getLoadingDialog().isShowing());
        settle();
        assertTrue(ShadowToast.showedToast("ServerName 不能为空"));
        assertFalse(ShadowToast.showedToast("RoleLevel 不能为空"));
        assertEquals("渠道暂停充值", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("fuse/order").isEmpty());

        channel.orderExtParams.isIntercept = false;
        // The channel's ext params reach the order as a JSON string in ext_params.
        channel.orderExtParams.extParams = new JSONObject().put("coupon", "c1");
        sdk.charge(activity, info(null), channel);
        await(() -> channel.charged != null);
        assertEquals("c1", new JSONObject(server.last("fuse/order").get("ext_params")).getString("coupon"));

        channel.charged = null;
        // An order notice of type 1 holds back the channel call until 确定 is clicked in the notice
        // dialog.
        server.orderNotice = new JSONObject().put("type", 1).put("content", "充值须知");
        sdk.charge(activity, info(null), channel);
        DialogChoice notice = awaitDialog(DialogChoice.class);
        assertTrue(text(notice), text(notice).contains("充值须知"));
        assertNull(channel.charged);
        clickText(notice, "确定");
        assertEquals(server.last("fuse/order").get("uid"), channel.charged.getUid());
    }

    @Test
    public void orderErrorsShowTipsRealNameOrToast() throws Exception {
        loggedIn();
        // Code 4003 shows its message in a tips dialog with a 确认 button. Clicking it closes the
        // dialog and leads to one event 30301.
        server.replies.put("fuse/order", envelope(4003, "今日充值已达上限", ""));
        sdk.charge(activity, info(null), channel);
        K3TipsDialog tips = awaitDialog(K3TipsDialog.class);
        assertEquals("今日充值已达上限|确认|", text(tips));
        assertFalse(ChargeManager.getInstance().getLoadingDialog().isShowing());
        clickText(tips, "确认");
        assertFalse(tips.isShowing());
        await(() -> events(30301).size() == 1);

        // Code 5201 gives a tips dialog whose 立即实名 button opens the real-name dialog.
        server.replies.put("fuse/order", envelope(5201, "请先完成实名认证", ""));
        sdk.charge(activity, info(null), channel);
        tips = awaitDialog(K3TipsDialog.class);
        assertEquals("请先完成实名认证|立即实名|", text(tips));
        clickText(tips, "立即实名");
        assertTrue(showing(FuseRealNameDialog.class) != null);
        showing(FuseRealNameDialog.class).dismiss();

        // Each row holds the reply code, the reply message and the expected toast. A non-empty
        // message is shown as is, an empty one gives a text naming the code, and code 0 with an
        // empty orderInfo gives the empty-order-id toast.
        String[][] cases = {{"1009", "商品已下架", "商品已下架"}, {"1010", "", "获取充值信息异常,code is 1010"},
                {"0", "", "获取订单号为空，请稍等再下单"}};
        for (String[] c : cases) {
            server.replies.put("fuse/order", envelope(Integer.parseInt(c[0]), c[1], "{\"orderInfo\":{}}"));
            sdk.charge(activity, info(null), channel);
            await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of these failures reached the channel, and no progress dialog is left showing.
        assertNull(channel.charged);
        assertFalse(showing(ProgressDialog.class) != null);
    }
}
