/*
 * Contract for a cloud micro-client plugin, with no state of its own: lifecycle hooks, a splash
 * step, a callback setter, and invokeWeiClient calls for login, charge, role data, ids and several
 * pages and dialogs. Only three methods return values; the rest report back, if at all, through
 * callbacks.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.content.Context;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;

/**
 * A cloud micro-client plugin: the SDK entry points it takes over when the cloud client is enabled.
 */
public interface IYunPlugin {
    void attachBaseContext(Context base);

    /**
     * The splash result comes back through response, not a return value.
     */
    void initWelcomeActivity(Activity activity, IResponse<SdkChannelSplash> response);

    void onDestroy(Activity activity);

    /**
     * Login also takes its own KKKGameCallBack, so the callback set here and the one passed to
     * invokeWeiClientLogin may differ.
     */
    void setSdkCallBack(KKKGameCallBack callBack);

    void invokeWeiClientLogin(Activity context, KKKGameCallBack sdkCallBack);

    void invokeWeiClientCheckUserInfo(Activity context, KKKGameUserInfo userInfo);

    void invokeWeiClientReLogin(Activity context);

    void invokeWeiClientCharge(Activity context, KKKGameChargeInfo sdkChargeInfo);

    /**
     * The role event type is a String here, while FuseHttpClient.sendRoleData takes an int.
     */
    void invokeWeiClientSendRoleInfo(Activity context, KKKGameRoleData gameRoleData, String type);

    String invokeWeiClientGetPackageId();

    int invokeWeiClientGetDeployId();

    void invokeWeiClientOpenAgreementTip(Activity context);

    void invokeWeiClientOpenGmPage(Context context);

    boolean invokeWeiClientCheckBindPhoneState();

    void invokeWeiClientShowExitDialog(Context context);
}
