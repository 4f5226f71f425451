/*
 * Checks the privacy consent flow that beforeInit drives: the consent dialog, its agree and refuse
 * buttons, the stored is_agree flag, the sdk_privacy reports and the halt notice request. Each
 * test calls sdk.beforeInit on the activity from SdkTestBase and collects its IResponse answers as
 * "code msg" strings. It then presses dialog buttons by resource id name and waits for what the
 * server received. ShadowDialog.reset between calls makes getLatestDialog null, so a later
 * beforeInit can be shown to open no dialog at all.
 */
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.fuse.share.PreInitManager;
import cn.draritro.gamesdk.fuse.util.FuseRiskDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDisagreeDialog;

public class PrivacyJobTest extends SdkTestBase {
    /**
     * A CopyOnWriteArrayList lets the response lambda add answers while the await loops read the
     * list, without locking.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final IResponse<String> response = (code, msg, data) -> answers.add(code + " " + msg);

    /**
     * Reads the same preferences file and key that haltWindowSetsMaintenance writes directly;
     * false when nothing was stored yet.
     */
    private boolean consent() {
        return app.getSharedPreferences("dialog_yinsi_is_agree", Context.MODE_PRIVATE).getBoolean("is_agree", false);
    }

    // J3
    @Test
    public void agreeStoresConsentAndAnswers() {
        sdk.beforeInit(activity, response);
        // With privacyEnable at 1 from setUp, the sdk_privacy report with opt_type 50501 comes
        // before the consent dialog is looked for.
        awaitReport("sdk_privacy", "50501");
        Dialog dialog = awaitDialog(FuseRiskDialog.class);
        WebView page = (WebView) viewWithId(dialog, "kkk_fuse_yinsi_wv");
        // The message argument is the loaded URL, so a failure shows what was actually loaded
        // instead of the host plus page/privacy? prefix.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(MetaDataUtil.getHostUrl(app) + "page/privacy?"));
        // beforeInit holds back its answer until the user has chosen a button.
        assertTrue(answers.isEmpty());

        viewWithId(dialog, "kkk_fuse_dialog_btn_right").performClick();
        // Checked with no await, so the answer is given synchronously inside performClick.
        assertEquals("[0 beforeInit success]", answers.toString());
        assertTrue(consent());
        assertEquals("1", awaitReport("sdk_privacy", "50503").optString("user_privacy_version"));
        // A halt notice request follows consent, so the test waits for it before calling
        // beforeInit again.
        await(() -> server.last("fuse/halt_notice") != null);

        ShadowDialog.reset();
        sdk.beforeInit(activity, response);
        // The second call answers at once with a second entry, and the privacy request count stays
        // at 1, so consent already stored skips both the request and the dialog.
        assertEquals(2, answers.size());
        assertEquals(1, server.received("fuse/privacy").size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refuseReportsWithoutConsentAndDisabledSkipsDialog() {
        sdk.beforeInit(activity, response);
        Dialog consentDialog = awaitDialog(FuseRiskDialog.class);
        viewWithId(consentDialog, "kkk_fuse_dialog_btn_let").performClick();
        Dialog confirm = awaitDialog(PrivacyDisagreeDialog.class);
        // an interrupt makes the exit step give up, so the JVM survives: finish/exit are not checked
        Thread.currentThread().interrupt();
        viewWithId(confirm, "kkk_fuse_btn_no").performClick();
        // Clears the flag again; otherwise the Thread.sleep in await would throw and end the test
        // with IllegalStateException.
        Thread.interrupted();
        assertFalse(confirm.isShowing() || consentDialog.isShowing());
        awaitReport("sdk_privacy", "50504");
        // Runs the looper for 600 ms so that a late answer or halt notice request would have shown
        // up before the checks.
        settle();
        assertTrue(answers.isEmpty());
        assertFalse(consent());
        assertNull(server.last("fuse/halt_notice"));

        // With privacy disabled on the server, beforeInit answers success without any dialog and
        // still stores no consent.
        server.privacyEnable = 0;
        ShadowDialog.reset();
        sdk.beforeInit(activity, response);
        await(() -> !answers.isEmpty());
        assertEquals("[0 beforeInit success]", answers.toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(consent());
    }

    @Test
    public void haltWindowSetsMaintenance() {
        // commit writes synchronously, so the consent is already stored when beforeInit reads it.
        app.getSharedPreferences("dialog_yinsi_is_agree", Context.MODE_PRIVATE).edit().putBoolean("is_agree", true).commit();
        // The window starts one hour and ends two hours from now, so it is not yet in force and
        // serverMaintenance stays false.
        server.haltNotice = halt(1, 2, "明日维护");
        sdk.beforeInit(activity, response);
        await(() -> server.last("fuse/halt_notice") != null);
        settle();
        assertFalse(PreInitManager.getInstance().serverMaintenance);

        // This window started an hour ago and ends in an hour, so now lies inside it and the flag
        // is set.
        server.haltNotice = halt(-1, 1, "维护中");
        sdk.beforeInit(activity, response);
        await(() -> PreInitManager.getInstance().serverMaintenance);
        // During maintenance init2 ends the game's init with -1 and never calls the channel
        // adapter.
        sdk.init2(activity, initInfo(), callBack, channel);
        assertEquals("[init -1 服务器维护]", game.toString());
        assertTrue(channel.calls.isEmpty());
    }
}
