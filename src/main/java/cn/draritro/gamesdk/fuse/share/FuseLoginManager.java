/*
 * Runs the login step that follows a channel login. It copies the channel result into the shared
 * CommonBackLoginInfo singleton, sends the channel data to the login server and parses the reply
 * into that singleton. Depending on the reply's anti-addiction and real-name settings, it then
 * opens a real-name dialog or finishes at once; finishLogin starts online statistics, saves the
 * login to FuseLoginStack, reports to AccountManager and answers the caller with code 0. On a
 * failed reply it may restore the last good user and answers with -1. Package-level static helpers
 * give the listeners and runnables access to the private flow, and they read and write the shared
 * dialog and forceUpdate fields.
 */
package cn.draritro.gamesdk.fuse.share;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.FuseLoginStack;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.entity.login.FuseLoginBundle;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.gamesdk.fuse.util.ApmEventReporter;
import cn.draritro.gamesdk.fuse.util.FuseRealNameDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;

import org.json.JSONException;
import org.json.JSONObject;

public class FuseLoginManager {

    /**
     * Created by the first getInstance call; every later call returns the same object.
     */
    private static FuseLoginManager instance = null;
    /**
     * Guest-limit confirm dialog, kept in a field so both of its button listeners can dismiss it.
     */
    private K3TipsConfirmDialog confirmDialog;
    /**
     * Shared dialog slot: checkRealName stores its failure dialog here, and the package's click
     * listeners dismiss it through holder.manager.dialog.
     */
    Dialog dialog;
    // 更新弹框状态，供同包的监听器读写
    boolean forceUpdate;
    /**
     * Cleared by UpdateClickListener when the update button is pressed.
     */
    public boolean updating;

    // 供同包的监听器发起实名认证检查
    static void showRealNameCheck(FuseLoginManager manager, Activity activity, IResponse<JSONObject> response) {
        // Each call opens a fresh FuseRealNameDialog through checkRealName; ConfirmClickListener
        // uses this entry.
        manager.checkRealName(activity, response);
    }

    static void startRealNameCheck(FuseLoginManager manager, Activity activity, IResponse<JSONObject> response) {
        // Same route into checkRealName as showRealNameCheck; RealNameCheckRunnable calls this
        // one.
        showRealNameCheck(manager, activity, response);
    }

    // 重试登录使用渠道登录时保存的登录数据
    static JSONObject resolveSession(FuseLoginManager manager) {
        // Hands back the sessionData that login stored from the channel result, so a retry sends
        // the same payload to the server again.
        return CommonBackLoginInfo.getInstance().sessionData;
    }

    static void startRetry(FuseLoginManager manager, Activity activity, JSONObject loginData, IResponse<JSONObject> response) {
        // loginWithServer resets the real-name mode, show count, ext, skip flag and age before it
        // sends the request, so a retry starts from the same clean state.
        manager.loginWithServer(activity, loginData, response);
    }

    // 风险提示状态在 FuseManager.riskShown（经 FuseSdk 读写）
    static boolean isRiskPassed(FuseLoginManager manager) {
        // The risk state lives in FuseSdk; this manager only passes the request through.
        return FuseSdk.isRiskPassed(FuseSdk.getInstance());
    }

    static void setRiskPending(FuseLoginManager manager, boolean pending) {
        // RiskCheckRunnable sets this to true after it shows the second risk message.
        FuseSdk.setRiskShown(FuseSdk.getInstance(), pending);
    }

    static boolean hasStoragePermission(FuseLoginManager manager) {
        Activity activity = FuseSdk.getInstance().getActivity();
        // A missing FuseSdk activity yields false, so it is handled the same way as a denied
        // permission.
        return activity != null && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // 上报更新事件并用浏览器打开下载地址
    static void startUpdateDownload(FuseLoginManager manager, Activity activity, int eventId, Object taskId, String url, int updateType) {
        // Tracks event type 8 with the given event id, task id, url and update type. An empty url
        // is still tracked, but nothing is opened.
        EventTrackManager.getInstance().invokeTrackEvent(activity, 8, eventId, String.valueOf(taskId), url, String.valueOf(updateType));
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // 非强制更新关闭后继续后面的流程
    static void continueAfterUpdate(FuseLoginManager manager, Activity activity, ResultCallback callback) {
        // Calls only the no-argument onComplete, and a null callback is skipped.
        if (callback != null) {
            callback.onComplete();
        }
    }

    private FuseLoginManager() {

    }

    public static FuseLoginManager getInstance() {
        if (instance == null) {
            instance = new FuseLoginManager();
        }
        return instance;
    }

    public void onChannelLoginSuccess(Activity activity, ChannelLoginResult loginResult, IResponse<JSONObject> response) {
        // Forwards straight to login; nothing else happens on this path.
        login(activity, loginResult, response);
    }

    public void login(final Activity activity, ChannelLoginResult loginResult, final IResponse<JSONObject> response) {
        // A null result is only logged, so the response is never called in that case.
        if (loginResult == null) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "渠道登录结果参数loginResult为空");
            return;
        }
        // 根据渠道登录结果重新设置用户信息
        CommonBackLoginInfo.getInstance().userId = loginResult.userId;
        // cpUserId is cleared here and filled again from the server reply on success.
        CommonBackLoginInfo.getInstance().cpUserId = "";
        CommonBackLoginInfo.getInstance().userName = loginResult.userName;
        CommonBackLoginInfo.getInstance().statusCode = 0;
        CommonBackLoginInfo.getInstance().hasCheck = false;

        CommonBackLoginInfo.getInstance().platformChanleId = FuseSdk.getInstance().getChannelId();
        // sessionData is the payload that resolveSession later gives to a retry.
        CommonBackLoginInfo.getInstance().sessionData = loginResult.userData;
        CommonBackLoginInfo.getInstance().hasCheck = true;

        // Both branches send the same data. Only isChangeUser differs, and noticeLoginSuccess
        // reads it later to log the user out or to report a user switch.
        if (loginResult.isChangeUser) {
            CommonBackLoginInfo.getInstance().isChangeUser = true;
            loginWithServer(activity, loginResult.userData, response);
        } else {
            CommonBackLoginInfo.getInstance().isChangeUser = false;
            loginWithServer(activity, loginResult.userData, response);
        }
    }

    /**
     * 调用渠道登录后调用此方法
     */
    private void loginWithServer(final Activity activity, final JSONObject loginData, final IResponse<JSONObject> response) {
        CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 0;
        CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount = 0;
        CommonBackLoginInfo.getInstance().ext = "";
        CommonBackLoginInfo.getInstance().isSkipRealname = 0;
        CommonBackLoginInfo.getInstance().age = 0;
        FuseHttpClient.requestLogin(activity, loginData, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo resultInfo) {
                // Three optional flags come from the request data: whether a failure notifies
                // AccountManager (default true), an action code echoed back on failure (default
                // 0), and whether a failure restores the last good user (default false).
                boolean isLoginFailCallBack = true;
                int action = 0;
                boolean isResetLastLoginUserInfo = false;
                try {
                    if (loginData != null) {
                        if(loginData.has("isLoginFailCallBack")) {
                            isLoginFailCallBack = loginData.getBoolean("isLoginFailCallBack");
                        }
                        if(loginData.has("actionChannelLoginUserInfo")) {
                            action = loginData.getInt("actionChannelLoginUserInfo");
                        }
                        if (loginData.has("isResetLastLoginUserInfo")) {
                            isResetLastLoginUserInfo = loginData.getBoolean("isResetLastLoginUserInfo");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed flag puts the failure notice back on, even if an earlier key had
                    // already turned it off.
                    isLoginFailCallBack = true;
                }

                // Success needs code 0 and a non-empty body; any other reply takes the failure
                // branch below.
                if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                    // Statistics stop here and start again in finishLogin with the heartbeat
                    // settings from this reply.
                    AddictionManager.getInstance().stopOnlineStatistics();
                    String msg = "";
                    try {
                        // user_id, cp_user_id, guid, auth_code, is_reg_user and age are read with
                        // getString or getInt, so they are required. A missing one throws a
                        // JSONException that skips the rest of this block, including the guid
                        // save, but the real-name decision below still runs on whatever was stored
                        // so far.
                        JSONObject jsonObject = new JSONObject(resultInfo.data);
                        CommonBackLoginInfo commonBackLoginInfo = CommonBackLoginInfo.getInstance();
                        commonBackLoginInfo.userId = jsonObject.getString("user_id");
                        commonBackLoginInfo.cpUserId = jsonObject.getString("cp_user_id");
                        commonBackLoginInfo.guid = jsonObject.getString("guid");
                        commonBackLoginInfo.authCode = jsonObject.getString("auth_code");

                        // A value of 1 also reports a registration to MediaSdk just below.
                        commonBackLoginInfo.isRegUser = jsonObject.getInt("is_reg_user");

                        // 是否是注册的用户回调
                        if (jsonObject.getInt("is_reg_user") == 1) {
                            MediaSdk.getInstance().onRegister(activity);
                        }
                        // Optional keys are guarded with hasJsonKey, so when a key is absent the
                        // singleton keeps its previous value.
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject,"is_bind_phone")) {
                            commonBackLoginInfo.isBindPhone = jsonObject.getInt("is_bind_phone");
                        }
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject,"bind_phone_url")) {
                            commonBackLoginInfo.bindPhoneUrl = jsonObject.getString("bind_phone_url");
                        }
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject,"ext_channel_resp")) {
                            commonBackLoginInfo.extChannelResp = jsonObject.getJSONObject("ext_channel_resp");
                        }
                        if (jsonObject.has("")) {
                            //处理联运ext
                            commonBackLoginInfo.cpExt = new JSONObject(jsonObject.getString(""));
                        }
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject, "init_log_report")) {
                            JSONObject logReport = jsonObject.getJSONObject("init_log_report");
                            logReport.getInt("is_report");
                            logReport.getInt("report_before_days");
                            logReport.getInt("report_task_id");
                        }
                        // 全局参数配置 提取 ext 字段
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject,"ext_channel_resp")){
                            // ext keeps the raw ext_channel_resp text; finishLogin returns it to
                            // the caller under the key data.
                            commonBackLoginInfo.ext = jsonObject.getString("ext_channel_resp");
                        }
                        // 登录后实名认证配置
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject, "login_real_name_cfg")){
                            // skip 0 gives mode 2 and any other value gives mode 1. Without this
                            // config the mode stays 0 from the reset, and freq becomes the show
                            // count used in the decision below.
                            JSONObject realNameCfg = jsonObject.getJSONObject("login_real_name_cfg");
                            if(realNameCfg.getInt("skip") == 0) {
                                // 启用
                                CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 2;
                            }else {
                                // 禁用
                                CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 1;
                            }
                            CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount = realNameCfg.getInt("freq");
                        }

                        // Reset to 0 so that a complete reply without addiction_cfg never takes
                        // the forced real-name path.
                        CommonBackLoginInfo.getInstance().realname_enable = 0;
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject, "addiction_cfg")) {
                            JSONObject addictionCfg = jsonObject.getJSONObject("addiction_cfg");
                            // Heartbeat settings are kept only if present; without them,
                            // finishLogin starts statistics with values from an earlier login.
                            if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "heartbeat_enable")) {
                                CommonBackLoginInfo.getInstance().heartbeat_enable = addictionCfg.getInt("heartbeat_enable");
                            }
                            if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "heartbeat_interval")) {
                                CommonBackLoginInfo.getInstance().heartbeat_interval = addictionCfg.getInt("heartbeat_interval");
                            }
                            if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "realname_enable")) {
                                CommonBackLoginInfo.getInstance().realname_enable = addictionCfg.getInt("realname_enable");
                            }
                            if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "realname_msg")) {
                                // Stored as guest_limit_msg and shown in the guest-limit confirm
                                // dialog below.
                                CommonBackLoginInfo.getInstance().guest_limit_msg = addictionCfg.getString("realname_msg");
                            }
                        }
                        CommonBackLoginInfo.getInstance().age = jsonObject.getInt("age");

                        // 处理实名认证
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject,"real_name_status")) {
                            CommonBackLoginInfo.getInstance().real_name_status = jsonObject.getInt("real_name_status");
                        }
                        if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject,"real_name_msg")) {
                            msg = jsonObject.getString("real_name_msg");
                        }

                        // agreementState becomes 1 only when the login bundle carries an agreement
                        // whose state is 0; every other case leaves it at 0.
                        CommonBackLoginInfo.getInstance().agreementState = 0;
                        if (FuseManager.getInstance().loginBundle != null) {
                            if (FuseManager.getInstance().loginBundle.payload != null
                                    && FuseManager.getInstance().loginBundle.payload.agreement != null) {
                                if (FuseManager.getInstance().loginBundle.payload.agreement != null
                                        && FuseManager.getInstance().loginBundle.payload.agreement.state == 0) {
                                    CommonBackLoginInfo.getInstance().agreementState = 1;
                                }
                            }
                        }

                        // 存储服务端返回的guid，用于标识设备
                        K3FileHelper.setStringToSp(activity, "fuse_guid", "guid", commonBackLoginInfo.guid);
                        K3DeviceHelper.saveGuid(activity, commonBackLoginInfo.guid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (loginData != null) {
                        // reg_type comes from the request data, not from the reply, and a
                        // malformed value is only printed.
                        if (loginData.has("reg_type")) {
                            try {
                                CommonBackLoginInfo.getInstance().reg_type = loginData.getInt("reg_type");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ApmEventReporter.reportEvent(activity, DataInsideEvent.SDK_USER_LOGIN);
                    // If realname_enable is 1, a prompt always comes before the real-name dialog:
                    // status 3 gets a tip with real_name_msg, and other statuses get a confirm
                    // whose negative button exits. Otherwise mode 0 finishes at once and mode 1 or
                    // 2 opens the real-name flow. Example: realname_enable 0, mode 1, freq 0 and
                    // dialogCanShow false go straight to finishLogin.
                    final int realNameCfgMode = CommonBackLoginInfo.getInstance().loginRealNameCfgMode;
                    if (CommonBackLoginInfo.getInstance().realname_enable == 1) {
                        if (CommonBackLoginInfo.getInstance().real_name_status == 3) {
                            K3TipsDialog dialog = new K3TipsDialog(activity);
                            dialog.setContent(msg);
                            dialog.setButtonText("");
                            dialog.setButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Dismissing the tip leads on to the real-name dialog; this
                                    // branch has no path to finishLogin that skips it.
                                    checkRealName(activity, response);
                                }
                            });
                            dialog.show();
                        } else {
                            // Stored in the field rather than a local so that both button
                            // listeners below can reach and dismiss it.
                            confirmDialog = new K3TipsConfirmDialog(activity);
                            confirmDialog.setContent(CommonBackLoginInfo.getInstance().guest_limit_msg);
                            confirmDialog.setNegativeButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                    }
                                    // 自己退出程序
                                    if (activity != null && !activity.isFinishing()) {
                                        activity.finish();
                                    }
                                    // The negative button ends the process instead of continuing
                                    // the login.
                                    System.exit(0);
                                }
                            });
                            confirmDialog.setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                    }
                                    checkRealName(activity, response);
                                }
                            });
                            confirmDialog.show();
                        }
                    } else {
                        if (realNameCfgMode == 0) {
                            finishLogin(activity, response);
                        } else if (realNameCfgMode == 1 || realNameCfgMode == 2) {
                            boolean canShow = true;
                            // Only mode 1 with a show count of 0 checks the local records. Mode 2,
                            // or mode 1 with a non-zero freq, always shows.
                            if (realNameCfgMode == 1 && CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount == 0) {
                                canShow = K3FileHelper.dialogCanShow(activity, K3FileHelper.getKKK_FUSE_REAL_NAME_DIALOG());
                            }
                            if (canShow) {
                                if (CommonBackLoginInfo.getInstance().real_name_status == 3) {
                                    K3TipsDialog dialog = new K3TipsDialog(activity);
                                    dialog.setContent(msg);
                                    dialog.setButtonText("");
                                    dialog.setButtonListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            checkRealName(activity, response);
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    checkRealName(activity, response);
                                }
                            } else {
                                finishLogin(activity, response);
                            }
                        }
                    }

                    //登录成功统计渠道新增用户
                    MediaSdk.getInstance().onUserLogin(activity, CommonBackLoginInfo.getInstance().cpUserId);
                } else {
                    Log.e("commonsdk", "login err " + resultInfo.msg);
                    // 记录登录失败埋点
                    EventTrackManager.getInstance().invokeTrackEvent(activity, 2, 20601);

                    // 开启版权标识时不弹Toast，而是弹框，点击确定后退出
                    if (MetaDataUtil.getCopyRightFlag(activity)) {
                        String msg = AddictionManager.getInstance().filterTimeMessage(resultInfo.msg);
                        K3TipsDialog dialog = new K3TipsDialog(activity);
                        dialog.setContent(msg);
                        dialog.setButtonText("");
                        dialog.setButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (!activity.isFinishing()) {
                                    activity.finish();
                                }
                                System.exit(0);
                            }
                        });
                        dialog.show();
                        // Returning here skips the -1 response and the AccountManager notice, so
                        // the only way out is the exit button.
                        return;
                    }
                    JSONObject jsonObject = null;
                    if(isResetLastLoginUserInfo){
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "" + CommonBackLoginInfo.getInstance());
                        // The current login info is wiped before the FuseLoginStack entry for the
                        // last successful user id is copied back in. If no entry exists, the
                        // failure notice is forced on.
                        CommonBackLoginInfo.getInstance().release();
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "" + CommonBackLoginInfo.getInstance());

                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "最后一次登录成功的userId：" + FuseLoginStack.lastLoginUserId);
                        CommonBackLoginInfo loginInfo = FuseLoginStack.getLoginInfo(FuseLoginStack.lastLoginUserId);
                        if(loginInfo != null) {
                            CommonBackLoginInfo.getInstance().setLoginInfo(loginInfo);
                            K3Logger.d(K3LogMode.LOGIN_REGISTER, "" + CommonBackLoginInfo.getInstance());
                        } else {
                            isLoginFailCallBack = true;
                        }
                        try {
                            jsonObject = new JSONObject();
                            // previousUserId is read after the restore, so it holds the restored
                            // user's id, or whatever release left when no entry was found.
                            jsonObject.put("previousUserId", CommonBackLoginInfo.getInstance().userId);
                            jsonObject.put("actionChannelLoginUserInfo",action);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isLoginFailCallBack) {
                        AccountManager.getInstance().notifyLoginResult(-1);
                    }
                    // jsonObject stays null unless a restore was requested; the toast below shows
                    // the server message either way.
                    if(response != null){
                        response.onResponse(-1, resultInfo.msg, jsonObject);
                    }
                    K3ToastUtils.showLong(activity, resultInfo.msg);
                }
            }
        });

    }


    /**
     * 通知游戏接入方登录结果
     */
    private void noticeLoginSuccess(Activity activity, CommonBackLoginInfo info) {
        // The post-login notice comes first. In new-login mode, a user switch clears the logged-in
        // flags and calls logoutOnFinish instead of loginSucceeded; otherwise the JSON sent is
        // chosen by platform channel id, with 241 and 242 using a separate format. In the old mode
        // a switch reports loginFailed with code 4 before loginSucceeded.
        showAfterLoginNotice(activity);
        if (FuseSdk.getInstance().newLoginMode) {
            if (info.isChangeUser) {
                CommonBackLoginInfo.getInstance().isLogined = false;
                CommonBackLoginInfo.getInstance().checkUserOver = false;
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "noticeLoginSuccess -> logoutOnFinish");
                AccountManager.getInstance().logoutOnFinish(0L, "账号注销成功");
            } else {
                //变成已登录状态
                CommonBackLoginInfo.getInstance().isLogined = true;
                int channelId = MetaDataUtil.getPlatformChannelId(activity);
                if (channelId == 241 || channelId == 242) {
                    AccountManager.getInstance().loginSucceeded(info.statusCode, info.toJsonForJunhai());
                } else {
                    AccountManager.getInstance().loginSucceeded(info.statusCode, info.toJsonAuthCode());
                }

            }
            if (MetaDataUtil.getCopyRightFlag(activity)) {
                // Age was reset to 0 before the request, so a reply that failed before age was
                // read also counts as a minor here.
                if (CommonBackLoginInfo.getInstance().age < 18) {
                    K3TipsDialog tipsDialog = new K3TipsDialog(activity);
                    tipsDialog.setContent("您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，每周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务。");
                    tipsDialog.setButtonText("");
                    tipsDialog.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(tipsDialog.isShowing()) {
                                tipsDialog.dismiss();
                            }
                        }
                    });
                    tipsDialog.show();
                }
            }

        } else {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, info.toJson());

            if (info.isChangeUser) {
                AccountManager.getInstance().loginFailed(4, "");
            }
            AccountManager.getInstance().loginSucceeded(info.statusCode, info.toJson());
            CommonBackLoginInfo.getInstance().isLogined = true;
        }
    }

    /**
     * RiskCheckRunnable calls this once the risk prompt is confirmed and the check has passed.
     */
    public interface LoginCallback {
        void onComplete();
    }

    /**
     * Update and notice handlers call the no-argument onComplete to resume the login flow.
     */
    public interface ResultCallback {
        void onComplete();

        void onComplete(String message);
    }

    /**
     * 显示登录之后公告
     */
    private void showAfterLoginNotice(final Activity activity) {
        // A finishing activity, or any missing bundle, payload or notice, quietly skips the
        // notice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FuseLoginBundle loginBundle = FuseManager.getInstance().loginBundle;
        if (loginBundle == null) {
            return;
        }
        if (loginBundle.payload == null) {
            return;
        }

        if (loginBundle.payload.notice == null) {
            return;
        }

        final String title = loginBundle.payload.notice.title;
        final String content = loginBundle.payload.notice.content;
        final int actionType = loginBundle.payload.notice.actionType;
        final String url = loginBundle.payload.notice.url;
        final String linkUrl = loginBundle.payload.notice.linkUrl;
        final String imageUrl = loginBundle.payload.notice.imageUrl;

        // 判断是否需要提示
        boolean resultCanShow = false;
        // state 为 0 时按本地记录判断是否显示
        if (loginBundle.payload.notice.state == 0) {
            // dialogCanShow checks the local records under the after-login key; any non-zero state
            // shows the notice every time.
            resultCanShow = K3FileHelper.dialogCanShow(activity, K3FileHelper.getKKK_AFTER_LOGIN_DIALOG());
        } else {
            resultCanShow = true;
        }

        if (!resultCanShow) {
            return;
        }

        K3Logger.d(K3LogMode.LOGIN_REGISTER, "");
        // With no image, a text notice is shown; with an image, an image notice opens the url when
        // the image is tapped and closes only through its close button.
        if (TextUtils.isEmpty(imageUrl)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "展示融合登录文字公告");
            final NoticeDialog2 noticeDialog = new NoticeDialog2(activity);
            noticeDialog.setTitle(title);
            noticeDialog.setContent(content);
            noticeDialog.setLeftButton(TextUtils.isEmpty(url) ? "" : "", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }

                    // The dialog closes before navigating. With an empty url, or an actionType
                    // other than 0 or 1, the button only closes it.
                    if (!TextUtils.isEmpty(url)) {
                        if (actionType == 1) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else if (actionType == 0) {
                            FuseWebActivity.start(activity, url);
                        }
                    }
                }
            });
            noticeDialog.show();
        } else {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "");
            final NoticeDialog adDialog = new NoticeDialog(activity, imageUrl, linkUrl);
            adDialog.setImageClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike the text notice, tapping the image leaves the dialog open.
                    if (!TextUtils.isEmpty(url)) {
                        if (actionType == 1) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else if (actionType == 0) {
                            FuseWebActivity.start(activity, url);
                        }
                    }
                }
            });

            adDialog.setCloseClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            adDialog.show();
        }
    }

    private void checkRealName(final Activity activity, final IResponse<JSONObject> response) {
        // A new dialog is built with the current login token on every call, including each retry
        // from its own failure dialog. Only mode 2 with result code 2 blocks the login, leaving
        // retry or exit. Every other pair, for example mode 1 with code 2, goes to finishLogin.
        FuseRealNameDialog realNameDialog = new FuseRealNameDialog(activity, AccountManager.getInstance().getLoginToken());
        realNameDialog.load();
        realNameDialog.setCallback(new FuseRealNameDialog.RealNameCallback() {

            @Override
            public void onRealNameResult(int code, String msg) {
                if (CommonBackLoginInfo.getInstance().loginRealNameCfgMode == 2 && code == 2) {
                    //启用实名认证的情况下 没有通过实名认证
                    String closeMsg;
                    if ("".equals(FuseSdk.getInstance().getChannelName())) {
                        closeMsg = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
                    } else {
                        closeMsg = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
                    }
                    // Stored in the shared field so that listeners elsewhere in the package can
                    // dismiss it; each retry replaces it with a new dialog.
                    dialog = K3TipsConfirmDialog.Companion.create(activity, "",
                            closeMsg,
                            "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    checkRealName(activity, response);
                                }
                            }, "",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    if (!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                    System.exit(0);
                                }
                            });

                    dialog.show();
                } else {
                    finishLogin(activity, response);
                }
            }
        });
        realNameDialog.show();
    }

    private void finishLogin(Activity activity, IResponse<JSONObject> response) {
        // The heartbeat values come from addiction_cfg in the latest reply, or are kept from
        // earlier logins when that config is absent.
        AddictionManager.getInstance().startOnlineStatistics(activity, CommonBackLoginInfo.getInstance().heartbeat_enable, CommonBackLoginInfo.getInstance().heartbeat_interval);
        // FuseLoginStack is where the failure branch of loginWithServer looks up the last user to
        // restore.
        FuseLoginStack.putLoginInfo(CommonBackLoginInfo.copyNew(CommonBackLoginInfo.getInstance()));
        noticeLoginSuccess(activity, CommonBackLoginInfo.getInstance());
        // 回调给游戏方，融合登录成功
        if (response != null) {
            JSONObject jsonObject = null;
            // data is sent only when ext was filled from ext_channel_resp; otherwise the success
            // response carries null.
            if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().ext)) {
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("data", CommonBackLoginInfo.getInstance().ext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            response.onResponse(0, "融合登录成功", jsonObject);
        }
    }


}
