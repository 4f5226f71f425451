/*
 * Connects the game SDK to the wei client through CustomizeSender messages and the blocking
 * LoginTask and PayTask calls. attachBaseContext registers the listener that receives the client's
 * replies. A "logout" reply goes to the SDK callback, and any other reply stores the packageId and
 * deployId and releases the splash wait. initWelcomeActivity either asks the client for that
 * package info or, when the info has already arrived, answers the splash response at once, and
 * isInited keeps that response to at most one call. Login and charge run on new threads, and the
 * isLogging and isCharging flags drop a second call while one is still running.
 */
package cn.draritro.gamesdk.fuse.media.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.media.IYunPlugin;

import com.excean.lysdk.client.PayResp;
import com.excean.lysdk.client.request.LoginRequest;
import com.excean.lysdk.client.request.PayRequest;
import com.excean.lysdk.client.task.CustomizeReceiver;
import com.excean.lysdk.client.task.CustomizeSender;
import com.excean.lysdk.client.task.LoginResp;
import com.excean.lysdk.client.task.LoginTask;
import com.excean.lysdk.client.task.PayTask;
import com.excelliance.lbsdk.LebianSdk;

public class LebianYunPlugin implements IYunPlugin {
    /**
     * Set by initWelcomeActivity and null before it, so a package-info reply that arrives earlier
     * only stores the ids and leaves the splash answer to initWelcomeActivity's else branch.
     */
    private IResponse<SdkChannelSplash> mSplashResponse;
    private KKKGameCallBack mSdkCallBack;

    /**
     * Filled only by a non-logout client message, so the getters return null and 0 before one
     * arrives, and also when its keys are missing.
     */
    private String weiClientPackageId;
    private int weiClientDeployId;

    /**
     * Taken from the last successful login response and false before any login.
     */
    private boolean isBindPhone;

    /**
     * The busy flags are cleared on the worker threads once their task returns.
     */
    private boolean isLogging = false;
    private boolean isCharging = false;
    /**
     * Turns true on the first splash answer from either path, so the listener and
     * initWelcomeActivity never both call the response.
     */
    private boolean isInited = false;

    @Override
    public void attachBaseContext(Context base) {
        // This listener must be registered before initWelcomeActivity sends getPacakgeInfo,
        // because it is where that reply lands.
        CustomizeSender.getInstance(base).registerCustomizeMessageListener(new CustomizeReceiver.CustomizeMessageListener() {
            @Override
            public void onCustomizeMessageChange(Bundle bundle) {
                K3Logger.d("lebian wei client msg ：" + bundle.toString());
                // A non-empty "logout" value ends handling here and leaves the package fields as
                // they were; it is forwarded as logoutOnFinish(0, code) only when a callback is
                // set and a login is recorded.
                String logoutCode = bundle.getString("logout");
                if (!TextUtils.isEmpty(logoutCode)) {
                    if (mSdkCallBack != null && CommonBackLoginInfo.getInstance().isLogined) {
                        K3Logger.d("lebian yun client logout");
                        mSdkCallBack.logoutOnFinish(0, logoutCode);
                    }
                    return;
                }
                // Every other message counts as the package-info reply; missing keys store null
                // and 0.
                weiClientPackageId = bundle.getString("packageId");
                weiClientDeployId = bundle.getInt("deployId");
                // With no splash response registered yet, isInited stays false so
                // initWelcomeActivity can answer later.
                if (mSplashResponse != null && !isInited) {
                    mSplashResponse.onResponse(0, "", null);
                    isInited = true;
                }
            }
        });
    }

    @Override
    public void initWelcomeActivity(Activity activity, IResponse<SdkChannelSplash> response) {
        K3Logger.d(K3LogMode.INIT, "云端包在闪屏等待");
        this.mSplashResponse = response;

        // An empty id means no reply yet, so the request is sent and the listener answers the
        // splash later; otherwise the splash is answered here, once.
        if (TextUtils.isEmpty(weiClientPackageId)) {
            invokeWeiClientGetPacakgeInfo(activity);
        } else {
            if (!isInited) {
                if (mSplashResponse != null) {
                    mSplashResponse.onResponse(0, "", null);
                }
                isInited = true;
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void setSdkCallBack(KKKGameCallBack callBack) {
        this.mSdkCallBack = callBack;
    }

    public static void setPrivacyChecked(Application app) {
        LebianSdk.setPrivacyChecked(app);
    }

    /**
     * 向微端获取初始化信息,微端返回的数据：{@link CustomizeSender#registerCustomizeMessageListener}
     */
    public void invokeWeiClientGetPacakgeInfo(Context context) {
        K3Logger.d(K3LogMode.INIT, "lebian wei client getPacakgeInfo···");
        CustomizeSender.getInstance(context).sendAsyncCustomizeMessage("getPacakgeInfo");
    }

    /**
     * 向微端发送登录请求，微端返回的数据：{@link LoginResp}
     */
    @Override
    public void invokeWeiClientLogin(final Activity context, final KKKGameCallBack sdkCallBack) {
        // A login started while another runs returns at once and its callback is never called.
        if (isLogging) {
            return;
        }
        isLogging = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginTask loginTask = new LoginTask(context);
                LoginRequest.Builder builder = new LoginRequest.Builder(context);
                K3Logger.d("向微端发送登录请求");
                // login() blocks until the client answers, which is why it runs on this worker
                // thread.
                LoginResp resp = loginTask.login(builder.build());
                if (resp.isSuccessful()) {
                    K3Logger.d("成功接收微端消息");
                    Bundle data = resp.data();
                    String authCode = data.getString("auth_code");
                    // isBindPhone is stored before the auth code is checked, so a response with an
                    // empty auth_code still updates the bind-phone state.
                    isBindPhone = data.getBoolean("isBindPhone");
                    // With an empty auth code, login state stays unchanged and no callback is
                    // made; only the busy flag is cleared.
                    if (TextUtils.isEmpty(authCode)) {
                        isLogging = false;
                        return;
                    }
                    // The shared login record is written before the callback, so the callback and
                    // the logout check in the listener see isLogined true.
                    CommonBackLoginInfo.getInstance().isLogined = true;
                    CommonBackLoginInfo.getInstance().statusCode = 0;
                    CommonBackLoginInfo.getInstance().authCode = authCode;
                    K3Logger.d("乐变微端回调CP -> noticeLoginSuccess -> loginOnFinish. " + CommonBackLoginInfo.getInstance().toJsonAuthCode());
                    // The callback runs on this worker thread, not on the UI thread.
                    sdkCallBack.loginOnFinish(CommonBackLoginInfo.getInstance().statusCode, CommonBackLoginInfo.getInstance().toJsonAuthCode());
                }
                // Also reached when the response is unsuccessful, which likewise makes no
                // callback.
                isLogging = false;
            }
        }).start();
    }

    /**
     * 向微端发送校验用户信息请求
     */
    @Override
    public void invokeWeiClientCheckUserInfo(Activity context, KKKGameUserInfo userInfo) {
        CustomizeSender sender = CustomizeSender.getInstance(context);
        Intent intent = new Intent();
        // The user info travels as an Intent extra encoded into a URI string, because the message
        // sent is a single String; the receiver reads the "checkUserInfo" key from it.
        intent.putExtra("checkUserInfo", userInfo.toString());
        sender.sendAsyncCustomizeMessage(intent.toUri(0));
    }

    /**
     * 向微端发送重新登录请求
     */
    @Override
    public void invokeWeiClientReLogin(Activity context) {
        CustomizeSender.getInstance(context).sendAsyncCustomizeMessage("relogin");
    }

    /**
     * 向微端发送充值请求
     */
    @Override
    public void invokeWeiClientCharge(final Activity context, final KKKGameChargeInfo sdkChargeInfo) {
        if (isCharging) {
            return;
        }
        isCharging = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The pay result is only logged; the game receives no callback here, and
                // isCharging clears once pay() returns.
                PayTask payTask = new PayTask(context, "");
                PayRequest.Builder builder = new PayRequest.Builder(context);
                builder.putString("sdkChargeInfo", sdkChargeInfo.toString());
                PayResp resp = payTask.pay(builder.build());
                K3Logger.d("lebian wei client code =" + resp.code() + " message = " + resp.message());
                isCharging = false;
            }
        }).start();
    }

    /**
     * 向微端发送角色信息，以type作为键
     */
    @Override
    public void invokeWeiClientSendRoleInfo(Activity context, KKKGameRoleData gameRoleData, String type) {
        CustomizeSender sender = CustomizeSender.getInstance(context);
        Intent intent = new Intent();
        // The caller's type becomes the extra key, so each kind of role event uses its own key
        // within the same URI encoding.
        intent.putExtra(type, gameRoleData.toString());
        sender.sendAsyncCustomizeMessage(intent.toUri(0));
    }

    @Override
    public String invokeWeiClientGetPackageId() {
        K3Logger.d("lebian invokeWeiClientGetPackageId return " + weiClientPackageId);
        return weiClientPackageId;
    }

    @Override
    public int invokeWeiClientGetDeployId() {
        K3Logger.d("lebian invokeWeiClientGetDeployId return " + weiClientDeployId);
        return weiClientDeployId;
    }

    @Override
    public void invokeWeiClientOpenAgreementTip(Activity context) {
        CustomizeSender.getInstance(context).sendAsyncCustomizeMessage("openAgreementTip");
    }

    @Override
    public void invokeWeiClientOpenGmPage(Context context) {
        CustomizeSender.getInstance(context).sendAsyncCustomizeMessage("openGmPage");
    }

    @Override
    public boolean invokeWeiClientCheckBindPhoneState() {
        // Reports the value from the last successful login response, or false if none has come.
        return isBindPhone;
    }

    @Override
    public void invokeWeiClientShowExitDialog(Context context) {

    }
}
