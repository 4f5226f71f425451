/*
 * Tests the update dialog the SDK shows when init returns an update config from the test server.
 * updateOffered() sets the config, runs init and waits for the DownloadDialog; type 1 is forced
 * and type 2 optional, and a non-empty tap_app_id sends the player to a TapTap page instead of
 * downloading. The tests click through the dialog and check the download, the install intent and
 * the tracked events 80002 and 80003.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.util.DownloadDialog;

public class UpdateJobTest extends SdkTestBase {
    /**
     * The config's version, download URL and version_code are what later appear in the tracked
     * events' ext.
     */
    private DownloadDialog updateOffered(int type, String path, String tapId) throws Exception {
        server.updateConfig = new JSONObject().put("update_type", type).put("task_id", "7").put("version", "1.0.1")
                .put("version_code", 2).put("download_url", MetaDataUtil.getHostUrl(app) + path).put("tap_app_id", tapId).put("tap_app_type", 0);
        init();
        return awaitDialog(DownloadDialog.class);
    }

    private void assertEvent(int id) throws Exception {
        // Exactly one such event must arrive; slashes are unescaped because JSONArray.toString
        // writes "/" as "\/".
        await(() -> events(id).size() == 1);
        assertEquals("[\"1.0.1\",\"" + MetaDataUtil.getHostUrl(app) + "apk/game.apk\",\"2\"]", new JSONArray(events(id).get(0).get("ext")).toString().replace("\\/", "/"));
    }

    // J22
    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        StringBuilder apk = new StringBuilder();
        // Builds the APK body from 13-character chunks until it reaches 40000, which takes 3077
        // chunks and gives 40001 characters; the installed file must match that length.
        while (apk.length() < 40000) {
            apk.append("PK-apk-bytes-");
        }
        server.replies.put("apk/game.apk", apk.toString());
        DownloadDialog dialog = updateOffered(2, "apk/game.apk", "");
        // The optional dialog offers both "稍后更新" and "立即更新"; the forced one offers only the
        // latter.
        assertEquals("发现新版本|新版本：1.0.1|稍后更新|立即更新|", text(dialog));

        viewWithText(dialog, "立即更新").performClick();
        // Once the download starts the button reads "下载中" and is disabled; on completion it
        // becomes an enabled "安装" with the seek bar at 100.
        assertFalse(viewWithText(dialog, "下载中").isEnabled());
        assertEvent(80003);
        await(() -> viewWithText(dialog, "安装") != null);
        assertTrue(viewWithText(dialog, "安装").isEnabled());
        assertEquals(100, ((SeekBar) viewWithId(dialog, "kkk_fuse_seekbar")).getProgress());

        clickText(dialog, "安装");
        Intent install = null;
        // Drains every started activity and keeps the last one with the APK MIME type.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            install = "application/vnd.android.package-archive".equals(i.getType()) ? i : install;
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.length(), new File(install.getData().getPath()).length());
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateAndRetriesFailedDownload() throws Exception {
        // The download URL is not served, so the download fails.
        DownloadDialog dialog = updateOffered(1, "apk/missing.apk", "");
        assertEquals("发现新版本|新版本：1.0.1|立即更新|", text(dialog));
        // A forced dialog cannot be cancelled; a failed download toasts and shows a new dialog
        // instance while the old one is dismissed.
        assertFalse(shadowOf(dialog).isCancelable());
        clickText(dialog, "立即更新");
        await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        DownloadDialog again = awaitDialog(DownloadDialog.class);
        assertNotSame(dialog, again);
        assertFalse(dialog.isShowing());
        assertEquals("发现新版本|新版本：1.0.1|立即更新|", text(again));
    }

    @Test
    public void tapTapPathThenLater() throws Exception {
        // A tap_app_id of "2024" opens that app's TapTap page instead of downloading, and the
        // dialog stays up.
        DownloadDialog dialog = updateOffered(2, "apk/game.apk", "2024");
        clickText(dialog, "立即更新");
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.taptap.com/app/2024", tap.getDataString());
        assertTrue(dialog.isShowing());

        // "稍后更新" sends event 80002 and closes the dialog without finishing the activity; no
        // download event is sent and no further activity is started.
        clickText(dialog, "稍后更新");
        assertEvent(80002);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(events(80003).isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
