/*
 * Draws info.composeTemplate with the share name and an empty url, saves the result as a PNG in
 * the cache directory and returns its path, or null when saving fails.
 */
package cn.draritro.gamesdk.fuse.util.wechat;

import android.app.Activity;

import cn.draritro.gamesdk.fuse.bean.share.ShareInfo;

/**
 * 按模板合成分享图（见 util.share.ShareImageHelper），返回图片路径
 */
public class ShareImageHelper {

    public static String composeShareImage(Activity activity, ShareInfo info) {
        return cn.draritro.gamesdk.fuse.util.share.ShareImageHelper.saveImage(activity, cn.draritro.gamesdk.fuse.util.share.ShareImageHelper.drawTemplate(info.composeTemplate, info.shareName, null));
    }
}
