/*
 * Handles the server reply to a fused login request. On success (code 0 with non-empty data) it
 * cancels the pending login timeout, copies the reply's JSON into the shared CommonBackLoginInfo
 * singleton and tracks the login. It then picks the real-name step: a TipsDialog, a
 * TipsConfirmDialog kept in the shared confirm slot, the real-name check, or
 * PrivacyDisagreeDialog.proceedLogin. On failure it may show an exit-only dialog and return, or it
 * may restore the last successful user from FuseLoginStack, report the failure and send 119 to the
 * handler. Flags in the loginExtra JSON given at construction steer both paths.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.FuseLoginStack;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;
import cn.draritro.gamesdk.base.util.TipsDialog;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.tools.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements IRequestCallback {
    /**
     * Optional options object, may be null; keys read are isLoginFailCallBack,
     * actionChannelLoginUserInfo, isResetLastLoginUserInfo and reg_type, and the whole object is
     * handed to LoginCache.saveLoginInfo on success.
     */
    final JSONObject loginExtra;
    final Activity activity;
    final KKKGameCallBack callback;
    /**
     * May be null; it gets 119 on failure and is passed on to the real-name and proceed steps,
     * which post their own messages to it.
     */
    final Handler handler;
    final FuseSdk fuseSdk;

    LoginResponseCallback(JSONObject loginExtra, Activity activity, KKKGameCallBack callback, Handler handler, FuseSdk fuseSdk) {
        this.loginExtra = loginExtra;
        this.activity = activity;
        this.callback = callback;
        this.handler = handler;
        this.fuseSdk = fuseSdk;
    }

    @Override
    public void onResponse(ResultInfo object) {
        // Defaults used when loginExtra is null or lacks a key: action 0, no reset, and report
        // failures to the game.
        int actionChannelLoginUserInfo = 0;
        boolean isResetLastLoginUserInfo = false;
        boolean isLoginFailCallBack = true;
        try {
            if (loginExtra != null) {
                if (loginExtra.has("isLoginFailCallBack"))
                    isLoginFailCallBack = loginExtra
                            .getBoolean("isLoginFailCallBack");
                if (loginExtra.has("actionChannelLoginUserInfo"))
                    actionChannelLoginUserInfo = loginExtra
                            .getInt("actionChannelLoginUserInfo");
                if (loginExtra.has("isResetLastLoginUserInfo"))
                    isResetLastLoginUserInfo = loginExtra
                            .getBoolean("isResetLastLoginUserInfo");
            }
        } catch (JSONException e) {
            // A key of the wrong type, such as a string where a boolean is expected, throws here.
            // Both flags go back to their defaults, while actionChannelLoginUserInfo keeps any
            // value read before the throw.
            e.printStackTrace();
            isResetLastLoginUserInfo = false;
            isLoginFailCallBack = true;
        }
        // Code 0 with empty data counts as a failure and takes the else branch.
        if (object.code == 0 && !TextUtils.isEmpty(object.data)) {
            // Cancelled first so the timeout cannot fire after a reply has arrived.
            if (PrivacyDisagreeDialog.LoginTimeout.task != null)
                PrivacyDisagreeDialog.LoginTimeout.task.cancel();
            String msg = "";
            try {
                // user_id, cp_user_id, guid, auth_code, is_reg_user and age are read with
                // getString/getInt, which throw when a key is absent. A throw skips every later
                // field, including the guid save, yet the flow below still runs with whatever was
                // already set.
                JSONObject jsonObject = new JSONObject(object.data);
                CommonBackLoginInfo lInfo = CommonBackLoginInfo.getInstance();
                lInfo.userId = jsonObject.getString("user_id");
                lInfo.cpUserId = jsonObject.getString("cp_user_id");
                lInfo.guid = jsonObject.getString("guid");
                lInfo.authCode = jsonObject.getString("auth_code");
                lInfo.isRegUser = jsonObject.getInt("is_reg_user");
                if (jsonObject.getInt("is_reg_user") == 1) {
                    // Only a reply with is_reg_user equal to 1 is reported to MediaSdk as a
                    // registration.
                    MediaSdk.getInstance().onRegister(activity);// 是新游戏用户,才会去统计注册
                }
                if (Utils.hasJsonKey(jsonObject, "is_bind_phone"))
                    lInfo.isBindPhone = jsonObject.getInt("is_bind_phone");

                if (Utils.hasJsonKey(jsonObject, "bind_phone_url"))
                    lInfo.bindPhoneUrl = jsonObject.getString("bind_phone_url");

                if (Utils.hasJsonKey(jsonObject, "ext_channel_resp"))
                    lInfo.extChannelResp = jsonObject.getJSONObject("ext_channel_resp");
                if (jsonObject.has("cp_ext")) {
                    // cp_ext must hold JSON text, because it is read as a string and parsed again.
                    lInfo.cpExt = new JSONObject(jsonObject.getString("cp_ext"));
                }
                if (Utils.hasJsonKey(jsonObject, "init_log_report")) {
                    JSONObject json = jsonObject.getJSONObject("init_log_report");
                    json.getInt("is_report");
                    json.getInt("report_before_days");
                    json.getInt("report_task_id");
                }
                if (Utils.hasJsonKey(jsonObject, "ext_channel_resp"))
                    lInfo.ext = jsonObject.getString("ext_channel_resp");
                if (Utils.hasJsonKey(jsonObject, "login_real_name_cfg")) {
                    JSONObject json = jsonObject.getJSONObject("login_real_name_cfg");
                    // skip 0 maps to mode 2 and any other value to mode 1, with freq as the show
                    // count. Without this key the mode keeps its current singleton value.
                    if (json.getInt("skip") == 0) {//不跳过
                        CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 2;
                    } else {   //跳过
                        CommonBackLoginInfo.getInstance().loginRealNameCfgMode = 1;
                    }
                    CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount = json.getInt("freq");
                }

                // Reset before reading addiction_cfg, so a reply without realname_enable cannot
                // inherit 1 from an earlier login.
                CommonBackLoginInfo.getInstance().realname_enable = 0;
                if (Utils.hasJsonKey(jsonObject, "addiction_cfg")) {
                    JSONObject json = jsonObject.getJSONObject("addiction_cfg");

                    if (Utils.hasJsonKey(json, "heartbeat_enable"))
                        CommonBackLoginInfo.getInstance().heartbeat_enable = json.getInt("heartbeat_enable");

                    if (Utils.hasJsonKey(json, "heartbeat_interval"))
                        CommonBackLoginInfo.getInstance().heartbeat_interval = json.getInt("heartbeat_interval");

                    if (Utils.hasJsonKey(json, "realname_enable"))
                        CommonBackLoginInfo.getInstance().realname_enable = json.getInt("realname_enable");

                    if (Utils.hasJsonKey(json, "realname_msg"))
                        CommonBackLoginInfo.getInstance().guest_limit_msg = json.getString("realname_msg");
                }

                CommonBackLoginInfo.getInstance().age = jsonObject.getInt("age");
                if (Utils.hasJsonKey(jsonObject, "real_name_status"))
                    CommonBackLoginInfo.getInstance().real_name_status = jsonObject.getInt("real_name_status");

                if (Utils.hasJsonKey(jsonObject, "real_name_msg"))
                    msg = jsonObject.getString("real_name_msg");

                // Starts at 0 and becomes 1 only when the FuseSdk instance is in newLoginMode and
                // its role data has agreementSwitch 0.
                CommonBackLoginInfo.getInstance().agreementState = 0;
                if (FuseSdk.getInstance() != null
                        && FuseSdk.getInstance().newLoginMode
                        && FuseSdk.getInstance().getRoleData() != null
                        && FuseSdk.getInstance().getRoleData() != null
                        && FuseSdk.getInstance().getRoleData().agreementSwitch == 0) {
                    CommonBackLoginInfo.getInstance().agreementState = 1;
                }
                // The guid is stored through two helpers, Utils and GuidHelper.
                Utils.setFuseGuid(activity, lInfo.guid);
                GuidHelper.saveFuseGuid(activity, lInfo.guid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (loginExtra != null) {
                // reg_type comes from the caller's loginExtra, not from the server reply.
                if (loginExtra.has("reg_type")) {
                    try {
                        CommonBackLoginInfo.getInstance().reg_type = loginExtra.getInt("reg_type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (fuseSdk != null) {
                // The event name is the lowercase string form of DataInsideEvent.SDK_USER_LOGIN.
                fuseSdk.trackLogin(activity, ("" + DataInsideEvent.SDK_USER_LOGIN).toLowerCase());
            }

            /** 实名登录弹窗开始*/
            int loginRealNameCfgMode = CommonBackLoginInfo.getInstance().loginRealNameCfgMode;
            // When realname_enable is 1 a dialog is always shown. Status 3 gives a TipsDialog with
            // real_name_msg, and any other status gives an exit-or-verify dialog with
            // guest_limit_msg. Otherwise the mode from login_real_name_cfg decides.
            if (CommonBackLoginInfo.getInstance().realname_enable == 1) {
                if (CommonBackLoginInfo.getInstance().real_name_status == 3) {
                    final TipsDialog tipsDialog = new TipsDialog(activity);
                    tipsDialog.setContentText(msg);
                    tipsDialog.setRightText("立即实名");
                    tipsDialog.setRightListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (tipsDialog.isShowing())
                                tipsDialog.dismiss();
                            PrivacyDisagreeDialog.showRealNameCheck(activity, callback, handler);
                        }
                    });
                    tipsDialog.show();
                } else {
                    // Stored in the slot FuseSdk keeps for its exit dialog, so this replaces any
                    // dialog already there, and the listeners fetch it back from the same slot.
                    PrivacyDisagreeDialog.setConfirmDialog(new TipsConfirmDialog(activity));
                    PrivacyDisagreeDialog.getConfirmDialog().setContentText(CommonBackLoginInfo.getInstance().guest_limit_msg);
                    PrivacyDisagreeDialog.getConfirmDialog().setLeftText("退出游戏");
                    PrivacyDisagreeDialog.getConfirmDialog().setRightText("立即实名");
                    PrivacyDisagreeDialog.getConfirmDialog().setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PrivacyDisagreeDialog.getConfirmDialog() != null) {
                                PrivacyDisagreeDialog.getConfirmDialog().dismiss();
                            }
                            PrivacyDisagreeDialog.showRealNameCheck(activity, callback, handler);
                        }
                    });
                    PrivacyDisagreeDialog.getConfirmDialog().setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PrivacyDisagreeDialog.getConfirmDialog() != null) {
                                PrivacyDisagreeDialog.getConfirmDialog().dismiss();
                            }
                            if (activity != null && !activity.isFinishing())
                                activity.finish();
                            // The activity is finished first, then System.exit(0) ends the whole
                            // process.
                            System.exit(0);
                        }
                    });
                    PrivacyDisagreeDialog.getConfirmDialog().show();
                }
            } else {
                // Mode 0 proceeds at once. Modes 1 and 2 may show the check, and any other mode
                // opens nothing here.
                if (loginRealNameCfgMode == 0) {
                    PrivacyDisagreeDialog.proceedLogin(activity, callback, handler);
                } else if (loginRealNameCfgMode == 1 || loginRealNameCfgMode == 2) {
                    boolean showDialog = true;
                    // Example: mode 1 with freq 0 lets SPUtils decide from the stored record under
                    // kkk_fuse_real_name_dialog; mode 2, or mode 1 with any other freq, always
                    // shows the check.
                    if (loginRealNameCfgMode == 1 && CommonBackLoginInfo.getInstance().loginRealNameCfgShowCount == 0) {
                        showDialog = SPUtils.getDialogShowTimeByName(activity, "kkk_fuse_real_name_dialog");
                    }
                    if (showDialog) {
                        if (CommonBackLoginInfo.getInstance().real_name_status == 3) {
                            final TipsDialog tipsDialog = new TipsDialog(activity);
                            tipsDialog.setContentText(msg);
                            tipsDialog.setRightText("立即实名");
                            tipsDialog.setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tipsDialog.isShowing())
                                        tipsDialog.dismiss();
                                    PrivacyDisagreeDialog.showRealNameCheck(activity, callback, handler);
                                }
                            });
                            tipsDialog.show();
                        } else {
                            PrivacyDisagreeDialog.showRealNameCheck(activity, callback, handler);
                        }
                    } else {
                        PrivacyDisagreeDialog.proceedLogin(activity, callback, handler);
                    }
                }
            }
            /** 实名登录弹窗结束*/
            // 将登录后的信息缓存
            LoginCache.saveLoginInfo(activity, CommonBackLoginInfo.getInstance().userId, loginExtra);
            // The cache save and the MediaSdk login report run right after a dialog is shown, not
            // after the user answers it.
            MediaSdk.getInstance().onUserLogin(activity, CommonBackLoginInfo.getInstance().cpUserId);
        } else {
            Log.e("commonsdk", "login err " + object.msg);
            EventTrackManager.getInstance().invokeTrackEvent(activity, 2, 20601);//采集登录失败事件
            if(MetaDataUtil.getCopyRightFlag(activity)){
                final TipsDialog tipsDialog = new TipsDialog(activity);
                // Normalises the server text. For example, "法定节假日每日19时至22时向未成年人" becomes
                // "法定节假日每日20时至21时向未成年人", and "累计游戏时间不得超过3小时，" becomes "累计游戏时间不得超过1小时，".
                String result = object.msg.replaceAll("(法定节假日每日)+.+(时至)+.+(时向未成年人)+", "法定节假日每日20时至21时向未成年人")
                        .replaceAll("(累计游戏时间不得超过)+.+(小时，)+", "累计游戏时间不得超过1小时，");
                tipsDialog.setContentText(result);
                tipsDialog.setRightText("退出游戏");
                tipsDialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tipsDialog.isShowing())
                            tipsDialog.dismiss();

                        if (!activity.isFinishing())
                            activity.finish();
                        System.exit(0);
                    }
                });
                tipsDialog.show();
                return;
            }
            Message message = null;
            if (isResetLastLoginUserInfo) {// 重置最后一次登录成功的用户信息
                Logger.d("重置融合登录信息前：" + CommonBackLoginInfo.getInstance().toString());
                // The singleton is cleared, then refilled from the last successful login if
                // FuseLoginStack still has it. When it has none, the failure is reported even if
                // loginExtra asked otherwise.
                CommonBackLoginInfo.getInstance().release();
                Logger.d("重置融合登录信息release后：" + CommonBackLoginInfo.getInstance().toString());
                Logger.d("最后一次登录成功的userId：" + FuseLoginStack.lastLoginUserId);
                CommonBackLoginInfo loginInfo = FuseLoginStack.getLoginInfo(FuseLoginStack.lastLoginUserId);
                if (loginInfo != null) {
                    CommonBackLoginInfo.getInstance().setLoginInfo(loginInfo);
                    Logger.d("重置融合登录信息后：" + CommonBackLoginInfo.getInstance().toString());
                } else {
                    isLoginFailCallBack = true;
                }
                JSONObject json;
                try {
                    json = new JSONObject();
                    // previousUserId is read after the restore, so it is the restored user's id,
                    // or whatever release left when nothing was restored.
                    json.put("previousUserId", CommonBackLoginInfo.getInstance().userId);
                    json.put("actionChannelLoginUserInfo", actionChannelLoginUserInfo);
                    message = new Message();
                    message.obj = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (isLoginFailCallBack) {
                // Reports code -1 to AccountManager.
                PrivacyDisagreeDialog.loginFailed(activity, callback, -1);
            }
            if (handler != null) {
                // The reset path sends 119 with its JSON in obj; every other failure sends an
                // empty 119.
                if (message != null) {
                    message.what = 119;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(119);
                }
            }
            // Every failure that reaches this point ends by toasting the server's message.
            ToastUtil.toastInfo(activity, object.msg);
        }
    }
}
