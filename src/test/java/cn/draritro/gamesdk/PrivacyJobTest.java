package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.share.PreInitManager;
import cn.draritro.gamesdk.fuse.util.FuseRiskDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDisagreeDialog;

public class PrivacyJobTest extends InitJobBase {
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final IResponse<String> response = (code, msg, data) -> answers.add(code + " " + msg);

    private boolean consent() {
        return app.getSharedPreferences("dialog_yinsi_is_agree", Context.MODE_PRIVATE).getBoolean("is_agree", false);
    }

    @Test
    public void agreeStoresConsentAndAnswers() {
        FuseSdk.getInstance().beforeInit(activity, response);
        report("sdk_privacy", "50501");
        Dialog dialog = shown(FuseRiskDialog.class);
        WebView page = dialog.findViewById(K3ResUtils.getViewId(activity, "kkk_fuse_yinsi_wv", "id"));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:28086/page/privacy?"));
        assertTrue(answers.isEmpty());

        click(dialog, "kkk_fuse_dialog_btn_right");
        assertEquals("[0 beforeInit success]", answers.toString());
        assertTrue(consent());
        assertTrue(report("sdk_privacy", "50503").body.contains("\"user_privacy_version\":\"1\""));
        await(() -> server.last("fuse/halt_notice") != null);

        FuseSdk.getInstance().initApplication2(app);
        assertFalse(ShadowLog.getLogsForTag("Avenger").isEmpty());
        ShadowDialog.reset();
        FuseSdk.getInstance().beforeInit(activity, response);
        assertEquals(2, answers.size());
        assertEquals(1, server.received("fuse/privacy").size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refuseReportsWithoutConsentAndDisabledSkipsDialog() {
        FuseSdk.getInstance().beforeInit(activity, response);
        click(shown(FuseRiskDialog.class), "kkk_fuse_dialog_btn_let");
        Dialog confirm = shown(PrivacyDisagreeDialog.class);
        // an interrupt makes the exit step give up, so the JVM survives: finish/exit are not checked
        Thread.currentThread().interrupt();
        click(confirm, "kkk_fuse_btn_no");
        Thread.interrupted();
        report("sdk_privacy", "50504");
        settle();
        assertTrue(answers.isEmpty());
        assertFalse(consent());
        assertNull(server.last("fuse/halt_notice"));

        server.privacyEnable = 0;
        ShadowDialog.reset();
        FuseSdk.getInstance().beforeInit(activity, response);
        await(() -> !answers.isEmpty());
        assertEquals("[0 beforeInit success]", answers.toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(consent());
    }

    @Test
    public void haltWindowSetsMaintenance() {
        app.getSharedPreferences("dialog_yinsi_is_agree", Context.MODE_PRIVATE).edit().putBoolean("is_agree", true).commit();
        server.haltNotice = halt(1, 2, "明日维护");
        FuseSdk.getInstance().beforeInit(activity, response);
        await(() -> server.last("fuse/halt_notice") != null);
        settle();
        assertFalse(PreInitManager.getInstance().serverMaintenance);

        server.haltNotice = halt(-1, 1, "维护中");
        FuseSdk.getInstance().beforeInit(activity, response);
        await(() -> PreInitManager.getInstance().serverMaintenance);
        FuseSdk.getInstance().init2(activity, initInfo(), callBack, channel);
        assertEquals("[init -1 服务器维护]", game.toString());
        FuseSdk.getInstance().login(activity, (cn.draritro.gamesdk.base.inter.IChannelLogin) channel);
        settle();
        assertTrue(channel.calls.isEmpty());
        assertEquals(1, game.size());
    }
}
