/*
 * Checks what the SDK sets up at attach and application start, using the config and app that
 * SdkTestBase prepares: host model and fuse URLs, third-party SDKs gated on privacy consent, the
 * welcome callback and the identity getters. Settings changed through setting() and shared
 * preferences are read again by calling attachBaseContext2 or initApplication2 anew.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.component.tools.setting.K3Host;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.fuse.http.HostFuse;

public class StartupJobTest extends SdkTestBase {

    // J1
    @Test
    public void attachFillsConfigAndPointsAtServer() {
        // The default setup gives channel 1, fuse version 10.4.4, host model 2 and no toast.
        assertFalse(config.isH5Game);
        assertEquals(1, config.channelId);
        assertEquals("10.4.4", config.fuseVersion);
        assertEquals(2, K3Host.ipModel);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Fuse URLs are built from the host URL in the app's metadata.
        assertEquals(MetaDataUtil.getHostUrl(app) + "fuse/init", HostFuse.BASIC_URL_INIT);
        assertEquals(MetaDataUtil.getHostUrl(app) + "track/event", HostFuse.BASIC_URL_SDK_TRACK_DATA);
        await(() -> server.last("fuse/host/list") != null);
    }

    @Test
    public void hostModelRules() throws Exception {
        // A model of 5 stored in the k3_host preferences is used on the next attach, with a toast
        // naming the non-production model.
        app.getSharedPreferences("k3_host", Context.MODE_PRIVATE).edit().putInt("ip_model", 5).commit();
        sdk.attachBaseContext2(app, config);
        assertEquals(5, K3Host.ipModel);
        assertEquals("融合当前使用环境非正式环境:5", ShadowToast.getTextOfLatestToast());

        // A 3KWAN_MAJIA setting of true turns the stored 5 into 3, and a 3KWAN_OWN_HOST of 4 then
        // wins over both, while the fuse URLs stay on the host URL.
        setting("3KWAN_MAJIA", "true");
        sdk.attachBaseContext2(app, config);
        assertEquals(3, K3Host.ipModel);

        setting("3KWAN_OWN_HOST", "4");
        sdk.attachBaseContext2(app, config);
        assertEquals(4, K3Host.ipModel);
        assertEquals(MetaDataUtil.getHostUrl(app) + "fuse/init", HostFuse.BASIC_URL_INIT);
    }

    // J2
    @Test
    public void thirdSdksStartOnlyWithConsent() {
        // Avenger and JLog only log when they are initialised, so empty logs show neither has
        // started before consent.
        assertTrue(ShadowLog.getLogsForTag("Avenger").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("JLog").isEmpty());
        // is_agree true in the dialog_yinsi_is_agree preferences is the consent that lets
        // initApplication2 start both.
        app.getSharedPreferences("dialog_yinsi_is_agree", Context.MODE_PRIVATE).edit().putBoolean("is_agree", true).commit();
        sdk.initApplication2(app);
        assertFalse(ShadowLog.getLogsForTag("Avenger").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("JLog").isEmpty());
    }

    // J4
    @Test
    public void splashReleasedAtOnce() {
        List<String> answers = new ArrayList<>();
        // The welcome callback is answered synchronously with code 0 and no splash.
        sdk.initWelcome(activity, (code, msg, splash) -> answers.add(code + " " + splash));
        assertEquals("[0 null]", answers.toString());
    }

    // J18
    @Test
    public void identityGetters() throws Exception {
        config.extAd = new JSONObject().put("ad", "x");
        assertEquals("2001", sdk.getPackageId(activity));
        assertEquals(1, sdk.getDeployId(activity));
        assertEquals(1, sdk.getChannelId());
        assertEquals("example", sdk.getChannelName());
        assertEquals("1.0", sdk.getChannelVersion());
        assertSame(config.extAd, sdk.getExtAd());
        assertEquals("10.4.4", sdk.getFuseVersion());
        assertFalse(sdk.isH5Game());
        // The deploy id is read from the 3KWAN_DEPLOY_ID setting; a non-numeric value such as "x7"
        // gives 0.
        setting("3KWAN_DEPLOY_ID", "7");
        assertEquals(7, sdk.getDeployId(activity));
        setting("3KWAN_DEPLOY_ID", "x7");
        assertEquals(0, sdk.getDeployId(activity));

        // No role data exists before roleLogin; afterwards the same object passed in is returned.
        assertNull(sdk.getRoleData());
        init();
        login();
        KKKGameRoleData role = role();
        sdk.roleLogin(activity, role);
        assertSame(role, sdk.getRoleData());
    }
}
