package cn.draritro.gamesdk.fuse.media;

import android.content.Context;

/**
 * Media plugin helpers.
 */
public class MediaUtils {

    /** Id of the packed media plugin; 0 as no media plugin is packed with this SDK. */
    public static int getPluginId(Context context) {
        return 0;
    }
}
