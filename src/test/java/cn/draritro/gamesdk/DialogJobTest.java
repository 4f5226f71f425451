/*
 * Robolectric tests of the SDK's dialogs and of MainThreadExecutor. They cover the privacy page
 * and consent dialog, the disagree dialog, the image and builder notice dialogs, the second notice
 * dialog, the download dialog through its three states, and the order of tasks on the main looper.
 * Button and link callbacks append strings to clicks, and each test compares that list with the
 * expected sequence.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.draritro.gamesdk.base.util.MainThreadExecutor;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.entity.UpdateInfo;
import cn.draritro.gamesdk.fuse.util.DownloadDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;
import cn.draritro.gamesdk.fuse.util.PrivacyDisagreeDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogJobTest extends SdkTestBase {
    /**
     * A concurrent list, since MainThreadExecutor tasks posted from a worker thread add to it.
     */
    private final List<String> clicks = new CopyOnWriteArrayList<>();

    private static View view(Dialog d, int id) {
        return d.findViewById(id);
    }

    /**
     * Joins the texts of the given views with "|", for example "A|B" for two views.
     */
    private static String textsOf(Dialog d, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? "|" : "").append(((TextView) d.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static boolean shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the link of a TextView as LinkMovementMethod does: the first ClickableSpan at its place. */
    private static void tapLink(Dialog d, int id) {
        TextView view = (TextView) d.findViewById(id);
        Spanned text = (Spanned) view.getText();
        // Finds where the first clickable span starts, then clicks the span found at that
        // position, as a tap there would.
        int at = text.getSpanStart(text.getSpans(0, text.length(), ClickableSpan.class)[0]);
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(view);
    }

    // J27 (the refusal through the disagree dialog: PrivacyJobTest)
    @Test
    public void privacyDialogLoadsPageAndSetsTitleAndButtons() {
        PrivacyDialog.PrivacyListener listener = new PrivacyDialog.PrivacyListener() {
            public void onResult(int code, String msg) {
                clicks.add("privacy " + code);
            }
        };
        String url = MetaDataUtil.getHostUrl(app) + "page/privacy";
        PrivacyDialog page = new PrivacyDialog(activity, url);
        page.setListener(listener);
        page.show();
        // The dialog appends the query a=1&theme=dark&os=1 to the url it was given.
        assertEquals(url + "?a=1&theme=dark&os=1", shadowOf((WebView) view(page, R.id.kkk_fuse_yinsi_wv)).getLastLoadedUrl());
        assertTrue(shown(page, R.id.kkk_fuse_btn_i_know) && !shown(page, R.id.kkk_fuse_ll_confirm));
        view(page, R.id.kkk_fuse_btn_i_know).performClick();
        assertFalse(page.isShowing());

        PrivacyDialog consent = new PrivacyDialog(activity);
        consent.setListener(listener);
        consent.setTitle("用户协议");
        // Title mode 1 shows the plain title instead of the tab row, and button mode 2 shows the
        // confirm row instead of the single button.
        consent.setTitleVisible(1);
        consent.setButtonVisible(2);
        consent.show();
        assertEquals("用户协议", textsOf(consent, R.id.kkk_fuse_tv_title));
        assertTrue(shown(consent, R.id.kkk_fuse_tv_title) && !shown(consent, R.id.kkk_fuse_title_tab));
        assertTrue(shown(consent, R.id.kkk_fuse_ll_confirm) && !shown(consent, R.id.kkk_fuse_btn_i_know));
        // Across both dialogs the listener got exactly one result, code 0.
        assertEquals(Arrays.asList("privacy 0"), clicks);
    }

    @Test
    public void disagreeDialogShowsTipsRunsListenersAndCloses() {
        PrivacyDisagreeDialog d = new PrivacyDisagreeDialog(activity, config);
        d.setYesListener(v -> clicks.add("yes"));
        d.setNoListener(v -> clicks.add("no"));
        d.show();
        assertEquals(activity.getString(R.string.kkk_fuse_disagree_tips) + "|同意并继续|不同意",
                textsOf(d, R.id.kkk_fuse_yinsi_disagree_tips, R.id.kkk_fuse_btn_yes, R.id.kkk_fuse_btn_no));
        // Yes and no run their listeners but leave the dialog open; only the header close button
        // closes it.
        view(d, R.id.kkk_fuse_btn_yes).performClick();
        view(d, R.id.kkk_fuse_btn_no).performClick();
        assertTrue(d.isShowing());
        view(d, R.id.kkk_fuse_iv_header_close).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("yes", "no"), clicks);
    }

    @Test
    public void noticeDialogShowsImageNoticeAndBuilderNotice() {
        String base = MetaDataUtil.getHostUrl(app);
        NoticeDialog ad = new NoticeDialog(activity, base + "img/notice.png", base + "img/notice_land.png");
        ad.setImageClickListener(v -> clicks.add("image"));
        ad.setCloseClickListener(v -> ad.dismiss());
        ad.show();
        ImageView image = (ImageView) view(ad, R.id.kkk_fuse_notice_ad_img);
        // The image is fetched from the fake server, so the test waits until a BitmapDrawable has
        // been set.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(server.last("img/notice.png"));
        image.performClick();
        view(ad, R.id.kkk_fuse_notice_ad_close).performClick();
        assertFalse(ad.isShowing());

        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "停服公告");
        params.put("content", "维护中 <a href=\"" + base + "page/detail\">详情</a>");
        // actionCount 2 shows both buttons and hides the close icon.
        params.put("actionCount", 2);
        params.put("leftAction", "前往");
        params.put("url", base + "page/more");
        params.put("url_type", 1);
        NoticeDialog.Builder builder = new NoticeDialog.Builder(activity);
        builder.setPosition(1000);
        builder.setParams(params);
        builder.setClickListener(new NoticeDialog.OnNoticeClickListener() {
            public void onItemClick(View view, int position, int type, String url, int urlType) {
                clicks.add(position + " " + type + " " + url + " " + urlType);
            }

            public void onUrlClick(View widget, String url) {
                clicks.add("link " + url);
            }
        });
        NoticeDialog notice = builder.build();
        notice.show();
        assertEquals("停服公告|维护中 详情|前往", textsOf(notice, R.id.kkk_fuse_dialog_title, R.id.kkk_fuse_dialog_content, R.id.kkk_fuse_dialog_btn_left));
        assertTrue(shown(notice, R.id.kkk_fuse_dialog_btn_right) && !shown(notice, R.id.kkk_fuse_close));
        Spanned content = (Spanned) ((TextView) view(notice, R.id.kkk_fuse_dialog_content)).getText();
        assertEquals(1, content.getSpans(0, content.length(), ClickableSpan.class).length);
        // The link reports its href through onUrlClick.
        tapLink(notice, R.id.kkk_fuse_dialog_content);
        view(notice, R.id.kkk_fuse_dialog_btn_left).performClick();
        view(notice, R.id.kkk_fuse_dialog_btn_right).performClick();
        // The left button reports type 300 with url and url_type from params. The right one
        // reports 400 with null and 0. Both carry the builder's position of 1000.
        assertEquals(Arrays.asList("image", "link " + base + "page/detail", "1000 300 " + base + "page/more 1", "1000 400 null 0"), clicks);

        // refresh rereads params, so actionCount 0 hides the buttons and shows the close icon.
        params.put("actionCount", 0);
        notice.refresh();
        assertTrue(shown(notice, R.id.kkk_fuse_close) && !shown(notice, R.id.kkk_fuse_dialog_btn_left));
        view(notice, R.id.kkk_fuse_close).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void noticeDialog2ShowsTextLinksAndLeftButton() {
        NoticeDialog2 d = new NoticeDialog2(activity);
        d.setTitle("公告");
        // The &amp; entity is decoded to &, and the link's relative href is passed on unchanged.
        d.setHtmlContent("欢迎 &amp; <a href=\"page/news\">新闻</a>", (v, url) -> clicks.add("link " + url));
        d.show();
        // No button and no close icon shows until setLeftButton is called.
        assertFalse(shown(d, R.id.kkk_fuse_dialog_btn_left) || shown(d, R.id.kkk_fuse_dialog_btn_right) || shown(d, R.id.kkk_fuse_close));
        d.setLeftButton("知道了", v -> {
            clicks.add("left");
            d.dismiss();
        });
        assertEquals("公告|欢迎 & 新闻|知道了", textsOf(d, R.id.kkk_fuse_dialog_title, R.id.kkk_fuse_dialog_content, R.id.kkk_fuse_dialog_btn_left));
        tapLink(d, R.id.kkk_fuse_dialog_content);
        view(d, R.id.kkk_fuse_dialog_btn_left).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("link page/news", "left"), clicks);
    }

    @Test
    public void downloadDialogGoesFromChoiceToDownloadingToInstall() {
        String url = MetaDataUtil.getHostUrl(app) + "page/download";
        DownloadDialog d = new DownloadDialog(activity, new UpdateInfo("发现新版本", "<p>新版本：1.0.1</p>", url, 2));
        d.setLeftButtonListener(v -> clicks.add("later"));
        d.setRightButtonListener(v -> clicks.add("now"));
        d.show();
        // Initial choice state: the divider line shows, and both the download area and the web
        // link are hidden.
        assertTrue(shown(d, R.id.kkk_fuse_dialog_line) && !shown(d, R.id.kkk_fuse_rl_down) && !shown(d, R.id.kkk_fuse_ll_do_to_web));
        view(d, R.id.kkk_fuse_dialog_btn_left).performClick();
        view(d, R.id.kkk_fuse_dialog_btn_right).performClick();

        // Type 2 switches to downloading: the right button reads 下载中 and is disabled, and the left
        // one is hidden.
        d.setType(2);
        assertEquals("下载中", textsOf(d, R.id.kkk_fuse_dialog_btn_right));
        assertFalse(view(d, R.id.kkk_fuse_dialog_btn_right).isEnabled() || shown(d, R.id.kkk_fuse_dialog_btn_left));
        assertTrue(shown(d, R.id.kkk_fuse_rl_down) && shown(d, R.id.kkk_fuse_ll_do_to_web));
        d.setProgress(40);
        assertEquals(40, ((SeekBar) view(d, R.id.kkk_fuse_seekbar)).getProgress());
        StringBuilder speeds = new StringBuilder();
        // Speeds are in bytes per second: 2621440 / 1048576 = 2.50 MB, 512000 / 1024 = 500 KB, and
        // 800 stays in bytes.
        for (long speed : new long[] {2621440, 512000, 800}) {
            d.setSpeed(speed);
            speeds.append(textsOf(d, R.id.kkk_fuse_tv_downspeed)).append(' ');
        }
        assertEquals("下载速度：2.50MB/S 下载速度：500KB/S 下载速度：800B/S ", speeds.toString());
        // The web link opens the update url with ACTION_VIEW from the activity.
        view(d, R.id.kkk_fuse_tv_do_to_web).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + url, web.getAction() + " " + web.getDataString());

        // The finished state turns the right button into 安装 with the new listener and hides the
        // progress bar and the web link.
        d.showFinished(v -> clicks.add("install"));
        assertEquals("安装", textsOf(d, R.id.kkk_fuse_dialog_btn_right));
        assertFalse(shown(d, R.id.kkk_fuse_seekbar) || shown(d, R.id.kkk_fuse_ll_do_to_web));
        view(d, R.id.kkk_fuse_dialog_btn_right).performClick();
        assertEquals(Arrays.asList("later", "now", "install"), clicks);
    }

    // J28
    @Test
    public void mainThreadExecutorRunsOnTheMainLooperInOrder() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        Thread worker = new Thread(() -> {
            // Posted first but delayed 1000 ms, so it runs after the three immediate tasks.
            MainThreadExecutor.executeDelayed(() -> clicks.add("late " + (Thread.currentThread() == main)), 1000);
            for (int i = 0; i < 3; i++) {
                int n = i;
                MainThreadExecutor.execute(() -> clicks.add(n + " " + (Thread.currentThread() == main)));
            }
        });
        worker.start();
        worker.join();
        // Nothing runs until the main looper is advanced, even after the worker has finished.
        assertTrue(clicks.isEmpty());
        // 999 ms runs the three tasks on the main thread in post order but not the delayed one;
        // one more ms runs it.
        idleFor(999);
        assertEquals(Arrays.asList("0 true", "1 true", "2 true"), clicks);
        idleFor(1);
        assertEquals("late true", clicks.get(3));
    }
}
