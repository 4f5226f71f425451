/*
 * Formats the real-name text by passing the age and verified flag to RealNameInfo.build.
 */
package cn.draritro.gamesdk.fuse.realname;

import cn.draritro.gamesdk.fuse.entity.RealNameInfo;

public class RealNameUtil {

    public static String formatRealName(int age, boolean verified) {
        return RealNameInfo.build(age, verified);
    }
}
