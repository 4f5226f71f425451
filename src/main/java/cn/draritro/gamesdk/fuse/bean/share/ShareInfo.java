/*
 * Holds WeChat share content parsed from server JSON, plus local file paths. parse() fills only
 * six fields, so shareLocation, imagePath, thumbPath and composedImagePath stay null after it.
 */
package cn.draritro.gamesdk.fuse.bean.share;

import org.json.JSONObject;

/**
 * 微信分享内容（ShareManager2 使用）
 */
public class ShareInfo {

    public String shareKey;
    public String shareName;
    /** 2 表示本地图片分享 */
    public int shareMode;
    /** 游戏传入的分享位置，非空时上报自定义分享事件 */
    public String shareLocation;
    public String imageUrl;
    public String thumbUrl;
    /** 分享图模板，非空时合成分享图 */
    public String composeTemplate;
    /** 下载或合成到本地的文件路径 */
    public String imagePath;
    public String thumbPath;
    public String composedImagePath;

    /**
     * 解析服务端返回的分享内容，失败返回 null
     */
    public static ShareInfo parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ShareInfo info = new ShareInfo();
            // optString gives "" for a missing key and optInt gives 0, so a parsed object has no
            // null string fields among these six and shareMode is 0 when absent.
            info.shareKey = json.optString("shareKey");
            info.shareName = json.optString("shareName");
            info.shareMode = json.optInt("shareMode");
            info.imageUrl = json.optString("imageUrl");
            info.thumbUrl = json.optString("thumbUrl");
            info.composeTemplate = json.optString("composeTemplate");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
