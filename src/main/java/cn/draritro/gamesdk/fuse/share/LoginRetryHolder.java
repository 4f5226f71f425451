/*
 * Plain package-visible fields with no constructor or checks, so each one stays null until
 * something assigns it.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;

import cn.draritro.gamesdk.base.inter.IResponse;

import org.json.JSONObject;

/**
 * RetryLoginRunnable 的外部状态
 */
class LoginRetryHolder {
    FuseLoginManager manager;
    Activity activity;
    IResponse<JSONObject> response;
}
