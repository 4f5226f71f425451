/*
 * Immutable holder for the update dialog: all four fields are final and set once by the
 * constructor, and the getters only return them. No value is checked, so null strings and any
 * updateType pass through unchanged.
 */
package cn.draritro.gamesdk.fuse.entity;

/**
 * 更新弹框内容：标题、HTML 内容、网页下载地址、更新类型（1 强制，2/3 非强制）
 */
public class UpdateInfo {

    private final String title;
    private final String content;
    private final String url;
    private final int updateType;

    public UpdateInfo(String title, String content, String url, int updateType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.updateType = updateType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getUpdateType() {
        return updateType;
    }
}
