/*
 * Forwards SDK results to the game's KKKGameCallBack, logging each one and skipping the call when
 * no callback is set. Init success is reported only after both channel and fuse init succeed, as
 * FuseManager judges it, and the success and failure reports are each made at most once per
 * setGameCallBack. A login made while init is running is cached and replayed through FuseSdk.login
 * when a wait runnable on the thread manager calls it.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.FuseSdk;

/**
 * 账号结果管理（单例）：保存游戏回调，把初始化、登录、注销、退出、支付等结果转给游戏
 */
public class AccountManager {

    /**
     * Created on the first getInstance call; the null check is not synchronized.
     */
    private static AccountManager instance = null;
    private KKKGameCallBack gameCallBack;
    /** 初始化期间有登录在等待初始化完成 */
    public volatile boolean loginPending;
    private IChannelLogin pendingLogin;
    /** 初始化结果只告诉游戏一次：失败一次，渠道与融合初始化都成功后成功一次 */
    private boolean initSuccessTold;
    private boolean initFailureTold;
    /**
     * channelInitMsg and h5Url are kept from the two success calls, so whichever success arrives
     * second triggers the report with both values at hand.
     */
    private String channelInitMsg;
    private String h5Url;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setGameCallBack(KKKGameCallBack gameCallBack) {
        this.gameCallBack = gameCallBack;
        // 每次 init2 重新告诉游戏初始化结果
        initSuccessTold = false;
        initFailureTold = false;
    }

    public KKKGameCallBack getGameCallBack() {
        return gameCallBack;
    }

    private boolean hasGameCallBack() {
        if (gameCallBack == null) {
            K3Logger.e("游戏回调为空，结果未通知游戏");
            return false;
        }
        return true;
    }

    /** 渠道初始化成功 */
    public void onInitSuccess(String msg) {
        channelInitMsg = msg;
        tellInitSuccess();
    }

    /** 融合初始化成功；H5 游戏带上游戏地址 */
    public void onFuseInitSuccess(String h5Url) {
        this.h5Url = h5Url;
        tellInitSuccess();
    }

    private synchronized void tellInitSuccess() {
        if (initSuccessTold || !FuseManager.getInstance().isInitSuccess()) {
            return;
        }
        // Set even when no game callback exists, so success is then not reported again until
        // setGameCallBack resets the flag.
        initSuccessTold = true;
        // An H5 URL wins over the channel message: with h5Url "u" and channel message "ok" the
        // game gets "u"; with no H5 URL it gets "ok".
        String msg = h5Url != null ? h5Url : channelInitMsg;
        K3Logger.d(K3LogMode.INIT, "初始化成功回调游戏：" + msg);
        if (hasGameCallBack()) {
            gameCallBack.initOnFinish(0L, msg);
        }
    }

    public synchronized void onInitFailed(String msg) {
        K3Logger.d(K3LogMode.INIT, "初始化失败回调游戏：" + msg);
        // Marked only when a callback exists, so a failure seen before setGameCallBack can still
        // be reported by a later failure.
        if (!initFailureTold && hasGameCallBack()) {
            initFailureTold = true;
            gameCallBack.initOnFinish(-1L, msg);
        }
    }

    public void onLoginResult(long code, String msg) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "登录结果回调游戏：code=" + code + " msg=" + msg);
        if (hasGameCallBack()) {
            gameCallBack.loginOnFinish(code, msg);
        }
    }

    /**
     * onLoginFailed, loginSucceeded, loginFailed and notifyLoginResult all end in onLoginResult;
     * onLoginFailed and notifyLoginResult send the fixed failure message with the given code.
     */
    public void onLoginFailed(int code) {
        onLoginResult(code, "登录失败");
    }

    public void loginSucceeded(int statusCode, String json) {
        onLoginResult(statusCode, json);
    }

    public void loginFailed(int code, String msg) {
        onLoginResult(code, msg);
    }

    public void notifyLoginResult(int code) {
        onLoginFailed(code);
    }

    public void onLogout(long code, String msg) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "注销结果回调游戏：code=" + code + " msg=" + msg);
        if (hasGameCallBack()) {
            gameCallBack.logoutOnFinish(code, msg);
        }
    }

    public void logoutOnFinish(long code, String msg) {
        onLogout(code, msg);
    }

    public void onReloginFinish(int code, String msg) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "重登录结果回调游戏：code=" + code + " msg=" + msg);
        if (hasGameCallBack()) {
            gameCallBack.reloginOnFinish(code, msg);
        }
    }

    public void onExit(long code, String msg) {
        K3Logger.d("退出结果回调游戏：code=" + code + " msg=" + msg);
        if (hasGameCallBack()) {
            gameCallBack.exitViewOnFinish(code, msg);
        }
    }

    public void onPayFinish(long code, String msg) {
        K3Logger.d(K3LogMode.PAY, "支付结果回调游戏：code=" + code + " msg=" + msg);
        if (hasGameCallBack()) {
            gameCallBack.chargeOnFinish(code, msg);
        }
    }

    public void notifyChargeResult(long code, String msg) {
        onPayFinish(code, msg);
    }

    /**
     * 用户信息（如 "realName"）交给游戏
     */
    public void putUserInfo(String key, String value) {
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "用户信息回调游戏：" + key + "=" + value);
        if (hasGameCallBack()) {
            gameCallBack.extendFunctionOnFinish(key, value);
        }
    }

    /**
     * 当前登录账号（实名弹框提交认证使用）
     */
    public CommonBackLoginInfo getLoginToken() {
        // getLoginToken, getAccountInfo and getLoginConfig all return the same shared
        // CommonBackLoginInfo instance.
        return CommonBackLoginInfo.getInstance();
    }

    public CommonBackLoginInfo getAccountInfo() {
        return getLoginToken();
    }

    public CommonBackLoginInfo getLoginConfig() {
        return getLoginToken();
    }

    /**
     * 初始化期间缓存的登录（没有或已重新发起时为 null）
     */
    public IChannelLogin getPendingLogin() {
        return pendingLogin;
    }

    /**
     * 初始化期间的登录：等初始化完成后（WaitAndLoginRunnable）重新走 FuseSdk.login；
     * 等待中再次登录时只保留最后一次
     */
    public void cachePendingLogin(IChannelLogin channelLogin) {
        // Stored before the pending check, so a second login while waiting replaces the first.
        pendingLogin = channelLogin;
        // Only the first cached login schedules a replay; later ones just overwrite pendingLogin.
        if (loginPending) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "已有登录在等待初始化完成");
            return;
        }
        loginPending = true;
        // The replay reads and clears pendingLogin when it runs, not when it is built, so it logs
        // in with the latest request and a later getPendingLogin sees null.
        IChannelLogin replay = new IChannelLogin() {
            @Override
            public void channelLogin(LoginInfo loginInfo) {
                IChannelLogin login = pendingLogin;
                pendingLogin = null;
                FuseSdk.getInstance().login(FuseSdk.getInstance().getActivity(), login);
            }
        };
        K3ThreadManager.get().execute(FuseSdk.waitAndLoginRunnable(replay));
    }
}
