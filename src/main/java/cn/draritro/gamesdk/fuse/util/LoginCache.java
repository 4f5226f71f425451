package cn.draritro.gamesdk.fuse.util;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.FuseLoginStack;

import org.json.JSONObject;

/**
 * 将登录后的信息缓存: a copy of the current login goes into FuseLoginStack under its userId, so
 * a later failed login can restore it.
 */
public class LoginCache {

    public static void saveLoginInfo(Context context, String userId, JSONObject loginExtra) {
        CommonBackLoginInfo info = CommonBackLoginInfo.copyNew(CommonBackLoginInfo.getInstance());
        info.userId = userId;
        FuseLoginStack.putLoginInfo(info);
    }
}
