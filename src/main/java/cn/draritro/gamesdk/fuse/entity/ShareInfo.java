/*
 * Share content parsed from server JSON, with more fields for local images. parse() fills nine
 * fields; trackExtra, shareLink, imagePath, imageData, contentData and imageBitmap stay unset
 * after it.
 */
package cn.draritro.gamesdk.fuse.entity;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * 分享内容：服务端按分享ID返回的内容，或游戏传入的本地图片
 */
public class ShareInfo {

    public String shareId;
    public String shareName;
    /** 游戏传入的分享类型，1 好友，其它朋友圈 */
    public int shareType;
    /** 2 表示本地图片分享 */
    public int shareChannel;
    /** 游戏传入的分享位置，非空时上报自定义分享事件 */
    public String trackExtra;
    public String shareUrl;
    /** shareUrl 加上加密参数后的分享链接 */
    public String shareLink;
    public String imageUrl;
    public String thumbUrl;
    public String imageSource;
    public String contentUrl;
    /** 下载到本地的文件路径 */
    public String imagePath;
    public String imageData;
    public String contentData;
    /**
     * A Bitmap can't come from JSON, so parse() never sets this field.
     */
    public Bitmap imageBitmap;

    /**
     * 解析服务端返回的分享内容，失败返回 null
     */
    public static ShareInfo parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ShareInfo info = new ShareInfo();
            info.shareId = json.optString("shareId");
            info.shareName = json.optString("shareName");
            // optInt gives 0 for a missing or non-numeric value, so shareType falls into the non-1
            // case and shareChannel is not 2.
            info.shareType = json.optInt("shareType");
            info.shareChannel = json.optInt("shareChannel");
            info.shareUrl = json.optString("shareUrl");
            info.imageUrl = json.optString("imageUrl");
            info.thumbUrl = json.optString("thumbUrl");
            info.imageSource = json.optString("imageSource");
            info.contentUrl = json.optString("contentUrl");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
