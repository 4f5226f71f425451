/*
 * Holds a second set of static share state for a different ShareInfo type and hands the loading
 * dialog and the launch to util.share.ShareData. initWxApi has to run before share, because share
 * passes this class's own context. That context stays null until then, and launch then only logs
 * and returns.
 */
package cn.draritro.gamesdk.fuse.util.wechat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.draritro.gamesdk.fuse.bean.share.ShareInfo;

/**
 * 微信分享状态（ShareManager2 使用）：微信AppId、当前分享内容，加载框与拉起分享交给 util.share.ShareData
 */
public class ShareData {

    /** null 表示未配置微信分享 */
    public static String wxAppId = null;
    public static ShareInfo shareInfo = null;

    private static Context context;

    public static void initWxApi(Context ctx, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        context = ctx.getApplicationContext();
        wxAppId = appId;
    }

    public static void showLoading(Activity activity) {
        cn.draritro.gamesdk.fuse.util.share.ShareData.showProgress(activity);
    }

    public static void hideLoading() {
        cn.draritro.gamesdk.fuse.util.share.ShareData.hideProgress();
    }

    /**
     * 请求分享内容前清除上一次的分享内容
     */
    public static void prepareShare() {
        shareInfo = null;
    }

    /**
     * @param shareType 0 好友，1 朋友圈
     */
    public static void share(ShareInfo info, int shareType) {
        if (info == null) {
            return;
        }
        // Prefers the composed image and falls back to imagePath. No bitmap or text is passed, so
        // when both paths are empty launch sends an empty text/plain intent.
        String image = !TextUtils.isEmpty(info.composedImagePath) ? info.composedImagePath : info.imagePath;
        cn.draritro.gamesdk.fuse.util.share.ShareData.launch(context, image, null, null, shareType);
    }
}
