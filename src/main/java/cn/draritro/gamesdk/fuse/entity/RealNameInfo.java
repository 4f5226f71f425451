package cn.draritro.gamesdk.fuse.entity;

import org.json.JSONObject;

/**
 * 实名信息，作为 "realName" 的值交给游戏
 */
public class RealNameInfo {

    /**
     * @param age      实名年龄，0 表示未实名
     * @param verified 是否本次实名认证通过
     */
    public static String build(int age, boolean verified) {
        JSONObject json = new JSONObject();
        try {
            json.put("age", age);
            json.put("verified", verified);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
