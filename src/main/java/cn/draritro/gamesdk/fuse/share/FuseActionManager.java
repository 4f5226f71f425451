/*
 * Carries out fuse-side actions that channels or the SDK ask for by name or by direct call.
 * invokeFuseMethod maps a method name to openGmPage, openFuseView, openWebView, joinQQGroup or
 * showExitDialog and reports at once whether the name was known. Page addresses come from the init
 * result FuseManager holds or from server requests, and the pages open in FuseWebActivity. Exit
 * and user-check results go back to the game through AccountManager.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.bean.init.InitResult;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合功能入口（单例）：GM 页面、融合页面、网页、加 QQ 群、协议配置、退出弹框、用户校验结果
 */
public class FuseActionManager {

    /**
     * Created on the first getInstance call; the null check is not synchronized.
     */
    private static FuseActionManager instance = null;
    /** 游戏获取协议配置时传入的回调（AgreementConfigCallbackRunnable 使用） */
    public KKKCallback agreementCallback;
    private Dialog exitDialog;

    private FuseActionManager() {
    }

    public static FuseActionManager getInstance() {
        if (instance == null) {
            instance = new FuseActionManager();
        }
        return instance;
    }

    /**
     * 渠道调用融合功能，结果（code 0 成功，-1 不支持）交给 callback
     */
    public void invokeFuseMethod(Activity activity, String method, Object params, K3RequestCallback callback) {
        K3Logger.d("invokeFuseMethod -> method：" + method + " params：" + params);
        // Code 0 only means the name was recognised; the callback gets it right after the action
        // is started, not after the action completes.
        K3ResultInfo result = new K3ResultInfo();
        result.code = 0;
        result.msg = method;
        if (TextUtils.equals("openGmPage", method)) {
            FuseSdk.getInstance().openGmPage(activity);
        } else if (TextUtils.equals("openPlatformPage", method)) {
            openFuseView(activity, 3L);
        } else if (TextUtils.equals("openFuseView", method) && params != null) {
            openFuseView(activity, Long.parseLong(params.toString()));
        } else if (TextUtils.equals("openFuseWebView", method)) {
            openWebView(activity, params == null ? null : params.toString());
        } else if (TextUtils.equals("callJoinQQGroup", method)) {
            joinQQGroup(activity);
        } else if (TextUtils.equals("showExitDialog", method)) {
            showExitDialog(activity);
        } else {
            result.code = -1;
            result.msg = "不支持的融合方法：" + method;
        }
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    /**
     * GM 管理页：向服务端取 gm_url 后在 FuseWebActivity 打开（调用方已确认有角色上报）
     */
    public void openGmPage(final Context context, KKKGameRoleData roleData) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "打开GM页面，角色：" + roleData);
        // The request uses the application context, while the toast and the page start use the
        // context that was passed in.
        FuseHttpHelper.getGmUrl(context.getApplicationContext(), new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                // A null result is dropped silently, a non-zero code shows the server message, and
                // empty data opens nothing.
                if (result == null) {
                    return;
                }
                if (result.code != 0) {
                    K3ToastUtils.showLong(context, result.msg);
                    return;
                }
                if (!TextUtils.isEmpty(result.data)) {
                    try {
                        // getString throws when gm_url is missing, which lands in the catch and is
                        // only logged.
                        String gmUrl = new JSONObject(result.data).getString("gm_url");
                        FuseWebActivity.start(context, gmUrl);
                    } catch (JSONException e) {
                        K3Logger.e("解析gm url异常");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 融合页面：3 平台中心，1 购买协议；地址为初始化返回的 fuse_view_url 加 view_id
     */
    public void openFuseView(Context context, long id) {
        String url = null;
        InitResult initResult = FuseManager.getInstance().initResult;
        if (initResult != null && initResult.appConfig != null) {
            url = initResult.appConfig.fuseViewUrl;
        }
        // Empty until fuse init succeeds, since FuseManager sets initResult only on the SUC state.
        if (TextUtils.isEmpty(url)) {
            K3ToastUtils.showLong(context, "融合页面未配置，请先完成初始化");
            K3Logger.e("openFuseView 页面地址为空，id=" + id);
            return;
        }
        // Appends view_id with the right separator: base "p?a=1" with id 3 gives
        // "p?a=1&view_id=3", and base "p" gives "p?view_id=3".
        url = url + (url.contains("?") ? "&" : "?") + "view_id=" + id;
        FuseWebActivity.start(context, url);
    }

    /**
     * 融合网页：params 为地址，或带 url 的 JSON
     */
    public void openWebView(Activity activity, String params) {
        String url = params;
        // Only text that starts with "{" after trimming is parsed; a JSON object without url
        // yields an empty string and stops below.
        if (params != null && params.trim().startsWith("{")) {
            try {
                url = new JSONObject(params).optString("url");
            } catch (JSONException e) {
                // On a parse error url keeps the raw params text, which is then opened as it is.
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(url)) {
            K3Logger.e("openFuseWebView url is empty");
            return;
        }
        FuseWebActivity.start(activity, url);
    }

    /**
     * 加 QQ 群：打开初始化返回的 qq_group_url
     */
    public void joinQQGroup(Activity activity) {
        InitResult initResult = FuseManager.getInstance().initResult;
        String url = initResult != null && initResult.appConfig != null ? initResult.appConfig.qqGroupUrl : null;
        if (TextUtils.isEmpty(url)) {
            K3ToastUtils.showLong(activity, "未配置QQ群");
            return;
        }
        // The group URL goes to whatever app handles ACTION_VIEW; if none does, startActivity
        // throws ActivityNotFoundException, which is shown as a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            K3ToastUtils.showLong(activity, "未安装手机QQ或安装的版本不支持");
        }
    }

    /**
     * 购买协议配置：成功 onSuccess(data)，失败 onFailure("获取协议配置失败", -1)
     */
    public void getAgreementConfig(Object callback) {
        // Anything but a KKKCallback, null included, is logged and no request is made.
        if (!(callback instanceof KKKCallback)) {
            K3Logger.e("getAgreementConfig 回调不是 KKKCallback");
            return;
        }
        agreementCallback = (KKKCallback) callback;
        FuseHttpClient.requestAgreementConfig(FuseSdk.getContext(FuseSdk.getInstance()), new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo resultInfo) {
                String data = null;
                // data stays null unless the request succeeded with code 0 and non-empty data; the
                // runnable runs directly on the thread that delivers this response.
                if (resultInfo != null && resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                    data = resultInfo.data;
                }
                FuseSdk.agreementConfigRunnable(data).run();
            }
        });
    }

    /**
     * 融合退出弹框：确认后通知游戏退出
     */
    public void showExitDialog(final Activity activity) {
        // A second call while the dialog is showing does nothing, so repeated exit requests do not
        // stack dialogs.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = K3TipsConfirmDialog.Companion.create(activity, "退出游戏", "确定要退出游戏吗？",
                "退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        // The cancel button only dismisses; only the exit button tells the game,
                        // through onExit with code 0.
                        AccountManager.getInstance().onExit(0L, "退出游戏");
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
        exitDialog.show();
    }

    /**
     * 游戏与 SDK 用户不一致：0 checkUserInfo 不一致，1 未先验证用户，2 角色登录 uid 不一致，3 充值 uid 不一致
     */
    public void onUserCheckFailed(Activity activity, int code) {
        K3Logger.e("用户校验失败，code=" + code);
        // The check code reaches the game as extended info under the key "userCheckFailed"; for
        // example, code 2 becomes the value "2".
        AccountManager.getInstance().putUserInfo("userCheckFailed", String.valueOf(code));
    }
}
