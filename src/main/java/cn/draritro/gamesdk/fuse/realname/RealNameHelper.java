/*
 * Returns the real-name tip text that RealNameInfo.build makes from the age and verified flag.
 */
package cn.draritro.gamesdk.fuse.realname;

import cn.draritro.gamesdk.fuse.entity.RealNameInfo;

public class RealNameHelper {

    public static String getRealNameTips(int age, boolean verified) {
        return RealNameInfo.build(age, verified);
    }
}
