/*
 * Keeps process-wide share state in static fields and starts the share screen of the app named by
 * WX_PACKAGE. saveWxAppId has to run first, because it records the context that startShare later
 * passes to launch; until then launch logs an error and returns. startShare stores the ShareInfo,
 * picks an image string by fallback and calls launch. launch sends that file as an image stream,
 * or sends plain text when there is no file, and writes a bitmap to the cache first when no path
 * is given. showProgress and hideProgress keep at most one loading dialog in the shared progress
 * field.
 */
package cn.draritro.gamesdk.fuse.util.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.gamesdk.fuse.entity.ShareInfo;
import cn.draritro.gamesdk.fuse.share.ShareManager;
import cn.draritro.gamesdk.fuse.util.DialogUtils;

import java.io.File;

/**
 * 微信分享状态：微信AppId、当前分享内容、加载框，并拉起微信分享
 */
public class ShareData {

    public static final String WX_PACKAGE = "com.tencent.mm";

    /** null 表示未配置微信分享 */
    public static String wxAppId = null;
    public static ShareInfo shareInfo = null;

    /**
     * Application context taken in saveWxAppId, so this static field does not hold an Activity. It
     * stays null until a non-empty app id is saved.
     */
    private static Context context;
    private static Dialog progress;

    /**
     * 保存微信AppId，空值不保存，后保存的覆盖先保存的
     */
    public static void saveWxAppId(Context ctx, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        context = ctx.getApplicationContext();
        wxAppId = appId;
    }

    public static void showProgress(Activity activity) {
        // Dismisses any earlier dialog first, so the field never loses track of one that is still
        // showing.
        hideProgress();
        try {
            progress = DialogUtils.showLoadingDialog(activity, "正在加载分享内容，请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgress() {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss threw, so the next hideProgress does not try the same dialog
        // again.
        progress = null;
    }

    /**
     * 按分享ID请求内容前清除上一次的分享内容
     */
    public static void resetShareState() {
        shareInfo = null;
    }

    public static void startShare(ShareInfo info) {
        // The scene comes from ShareManager.getShareParam for the info's shareType; info is read
        // here before the null check in the two-argument form.
        startShare(info, ShareManager.getShareParam(info.shareType));
    }

    /**
     * @param scene 0 好友，1 朋友圈
     */
    public static void startShare(ShareInfo info, int scene) {
        if (info == null) {
            return;
        }
        shareInfo = info;
        // Fallback order is imageData, then contentData, then imagePath, and the first non-empty
        // one wins. For example, imageData "" and contentData "/c/a.png" give "/c/a.png".
        String image = info.imageData;
        if (TextUtils.isEmpty(image)) {
            image = info.contentData;
        }
        if (TextUtils.isEmpty(image)) {
            image = info.imagePath;
        }
        // Uses the context saved by saveWxAppId, not one from the caller; shareLink becomes the
        // EXTRA_TEXT.
        launch(context, image, info.imageBitmap, info.shareLink, scene);
    }

    /**
     * 通过微信的分享界面发送图片（或链接文本）
     */
    public static void launch(Context ctx, String imagePath, Bitmap bitmap, String text, int scene) {
        if (ctx == null) {
            Log.e("commonsdk", "未初始化微信分享");
            return;
        }
        // The bitmap is used only when no path was given. If saveImage returns null, imagePath
        // stays empty and the intent falls back to text/plain.
        if (TextUtils.isEmpty(imagePath) && bitmap != null) {
            imagePath = ShareImageHelper.saveImage(ctx, bitmap);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Scene 0 targets ShareImgUI; any other value, not just 1, targets ShareToTimeLineUI.
        intent.setComponent(new ComponentName(WX_PACKAGE, scene == 0 ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        if (!TextUtils.isEmpty(imagePath)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Needed because the saved context is an application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            // A start failure, for example when the target app is absent, is only logged, and the
            // caller gets no signal.
            Log.e("commonsdk", "拉起微信分享失败：" + e.getMessage());
        }
    }
}
