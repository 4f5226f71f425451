/*
 * Checks the real-name dialog that showFloatView opens after login, with the form filled in
 * through submitRealName. With 1 the dialog cannot be cancelled, with 0 it can, and in both cases
 * submitted details go to fuse/real_name. The server reply decides the outcome: the age and sex it
 * reports end up in the CommonBackLoginInfo singleton and in an "extend realName" game callback. A
 * refusal or an intercept shows a K3TipsDialog and leaves the form open, while the skip button
 * closes it and marks the skip.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;

import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.fuse.util.FuseRealNameDialog;
import gameserver.GameServer;

public class RealNameJobTest extends SdkTestBase {

    // J14
    @Test
    public void forcedEntryVerifiesOnServerAndStoresAge() throws Exception {
        initDone(false);
        // login() returns "login code msg"; splitting into at most three parts keeps the JSON
        // message whole even if it holds spaces, and its user_id is what the real-name request
        // must carry.
        String userId = new JSONObject(login().split(" ", 3)[2]).getString("user_id");
        sdk.showFloatView(activity, 1);
        FuseRealNameDialog dialog = awaitDialog(FuseRealNameDialog.class);
        assertFalse(shadowOf(dialog).isCancelable());
        // Even when the dialog cannot be cancelled, the skip button stays visible.
        assertEquals(View.VISIBLE, viewWithId(dialog, "kkk_fuse_btn_skip").getVisibility());

        submitRealName(dialog, "张三", "110101199001011234");
        await(() -> !dialog.isShowing());
        GameServer.Received sent = server.last("fuse/real_name");
        assertEquals("张三", sent.get("real_name"));
        assertEquals("110101199001011234", sent.get("id_number"));
        assertEquals(userId, sent.get("user_id"));
        assertEquals("0", sent.get("type"));
        // Period.between counts whole years from the birth date in the submitted number, so the
        // expected age moves with the current day.
        int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        assertEquals(age, CommonBackLoginInfo.getInstance().age);
        assertEquals(1, CommonBackLoginInfo.getInstance().sex);
        // After a successful check the game is still told verified false, with the derived age.
        assertTrue(game.toString(), game.contains("extend realName {\"age\":" + age + ",\"verified\":false}"));
    }

    @Test
    public void normalEntryRefusalsInterceptAndSkip() throws Exception {
        initDone(false);
        login();
        sdk.showFloatView(activity, 0);
        FuseRealNameDialog dialog = awaitDialog(FuseRealNameDialog.class);
        assertTrue(shadowOf(dialog).isCancelable());

        // A ten-digit number is refused; the tips text starts with the refusal message and the
        // form stays open.
        submitRealName(dialog, "张三", "1101011990");
        K3TipsDialog tips = awaitDialog(K3TipsDialog.class);
        assertTrue(text(tips), text(tips).startsWith("身份信息有误，请核对后重新提交|"));
        tips.dismiss();
        assertTrue(dialog.isShowing());
        // The refusal leaves the age at 30, the loginAge that setUp gives the server.
        assertEquals(30, CommonBackLoginInfo.getInstance().age);

        // Replaces the reply for fuse/real_name; envelope quotes the data, so the age 15 and the
        // addiction_cfg with is_intercept_login 1 travel as a JSON string.
        server.replies.put("fuse/real_name", envelope(0, "", new JSONObject().put("age", 15).put("", 2)
                .put("real_name_status", 1).put("real_name_msg", "")
                .put("addiction_cfg", new JSONObject().put("is_intercept_login", 1).put("intercept_msg", "未成年人暂不可进入游戏")).toString()));
        submitRealName(dialog, "李四", "110101201001011222");
        tips = awaitDialog(K3TipsDialog.class);
        // The tips dialog shows the server's intercept_msg, yet age and sex from the reply are
        // stored before it.
        assertTrue(text(tips), text(tips).startsWith("未成年人暂不可进入游戏|"));
        assertEquals(15, CommonBackLoginInfo.getInstance().age);
        assertEquals(2, CommonBackLoginInfo.getInstance().sex);
        tips.dismiss();
        assertTrue(dialog.isShowing());

        // Clearing the list leaves only the callbacks caused by the skip.
        game.clear();
        viewWithId(dialog, "kkk_fuse_btn_skip").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, CommonBackLoginInfo.getInstance().isSkipRealname);
        // Skipping reports the last stored age, 15, as unverified.
        assertEquals("[extend realName {\"age\":15,\"verified\":false}]", game.toString());
    }
}
