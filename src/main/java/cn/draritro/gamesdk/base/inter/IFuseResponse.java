/*
 * Callbacks a channel layer uses to hand its init, login, logout, relogin, exit and payment
 * results back to the fused layer, plus invokeFuseMethod, which calls a fused method named by a
 * string. Codes are long in every method except reloginOnFinish, which takes an int.
 */
package cn.draritro.gamesdk.base.inter;

import android.app.Activity;

import org.json.JSONObject;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;

/**
 * 渠道层把结果交给融合层
 */
public interface IFuseResponse {
    void onInit(long code, String msg);

    void onLogin(long code, String msg, ChannelLoginResult result, IResponse<JSONObject> response);

    void onLogout(long code, String msg);

    void reloginOnFinish(int code, String msg);

    void onExit(long code, String msg);

    void onPayFinish(long code, String msg);

    void invokeFuseMethod(Activity activity, String method, Object params, K3RequestCallback callback);
}
