/*
 * A static entry point with no state of its own: its input, output and failures are exactly those
 * of ShareInfo.parse.
 */
package cn.draritro.gamesdk.fuse.share.content;

import cn.draritro.gamesdk.fuse.entity.ShareInfo;

/**
 * 分享内容解析，与 ShareInfo.parse 相同
 */
public class ShareJsonParser {

    public static ShareInfo parse(String data) {
        return ShareInfo.parse(data);
    }
}
