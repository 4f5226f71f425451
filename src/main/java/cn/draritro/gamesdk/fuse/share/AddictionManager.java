package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.schedule.K3ScheduledWorker;
import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.entity.RealNameInfo;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.util.FuseRealNameDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷管理类, 用来管理防沉迷
 */
public class AddictionManager {

    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static AddictionManager instance = null;
    /**
     * The same worker is reused across calls to startOnlineStatistics, and stopOnlineStatistics
     * stops it.
     */
    public K3ScheduledWorker scheduler;
    Activity activity;

    FuseRealNameDialog popupDialog; //实名认证弹窗
    private AddictionCallback callback;
    /**
     * Built once by showExitTips and reused afterwards. dismissTips clears it so that the next
     * showExitTips call builds a new one.
     */
    K3TipsDialog tipsDialog;
    /**
     * This is static, so it outlives the manager's activity. showConfirmTips rebuilds it when the
     * activity it belongs to changes.
     */
    private static K3TipsConfirmDialog confirmDialog;
    /**
     * Holds the tips shown when a forced real-name dialog is closed. Its own button listeners read
     * this field to dismiss it.
     */
    static Dialog realNameDialog;
    /**
     * Set to true when the confirm dialog's positive button opens the real-name flow. It is
     * cleared by setRealNameChecking, by a successful result, or by a close outside forced mode.
     */
    private static boolean realNameChecking = false; //控制实名弹窗重复弹出的问题

    private AddictionManager() {
    }

    /**
     * Lets other code reset the guard, for example after finishing real-name entry elsewhere, so
     * the confirm dialog can show again.
     */
    public static void setRealNameChecking(boolean checking) {
        realNameChecking = checking;
    }

    /**
     * Lazy singleton. Every caller shares the scheduler, the dialogs and the callback held here.
     */
    public static AddictionManager getInstance() {
        if (instance == null) {
            instance = new AddictionManager();
        }
        return instance;
    }

    /**
     * heartbeatEnable 1 starts reporting. 0 does nothing, and so does any value other than 1. A
     * null activity returns before anything is stored.
     */
    public void startOnlineStatistics(Activity activity, int heartbeatEnable, int heartbeatInterval) {
        if (activity == null) {
            return;
        }
        this.activity = activity;

        switch (heartbeatEnable) {
            case 0:
                break;
            case 1:
                // 每隔 heartbeatInterval 秒上报一次角色在线
                if (scheduler == null) {
                    // The worker is created only once and reused by later calls.
                    scheduler = new K3ScheduledWorker(1);
                }
                // Uses the same cancel that stopOnlineStatistics uses, so any earlier periodic
                // task is stopped before a new one starts.
                scheduler.cancel();
                // The initial delay and the period are both heartbeatInterval seconds. With 300,
                // the first report goes out 300 s after this call and then every 300 s.
                scheduler.invokeAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "**** 角色在线统计开始执行 ****");
                        checkCharacterOnlineReport();
                    }
                }, heartbeatInterval, heartbeatInterval, TimeUnit.SECONDS);

                // 版权保护
                if (MetaDataUtil.getCopyRightFlag(activity)) {
                    // Runs once per start call, not on every tick. The reply goes to the same
                    // callback as the heartbeat.
                    checkCopyrightProtect();
                }
                break;
        }
    }


    private void checkCharacterOnlineReport() {

        if (callback == null) callback = new AddictionCallback();
        // Sends the current role data from FuseSdk, read fresh on each tick.
        FuseHttpClient.reportRoleOnline(activity, FuseSdk.getInstance().getRoleData(), callback);// 防沉迷上报
    }

    private void checkCopyrightProtect() {
        if (callback == null) callback = new AddictionCallback();
        FuseHttpClient.checkCopyright(activity, callback);// 版权保护
    }

    class AddictionCallback implements K3RequestCallback {
        final AddictionManager owner = AddictionManager.this;
        KKKGameChargeInfo chargeInfo;
        IChannelCharge platform;

        @Override
        public void onResponse(K3ResultInfo resultInfo) {
            // A null reply or empty data is ignored without notice. Data that is not valid JSON
            // lands in the catch below, so no dialog appears.
            if (resultInfo != null && !TextUtils.isEmpty(resultInfo.data)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultInfo.data);
                    // Defaults apply when addiction_cfg or its keys are missing. Status 0 falls
                    // through both branches, so nothing is shown.
                    int status = 0;
                    String message = "";
                    if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject, "addiction_cfg")) {
                        JSONObject addictionCfg = jsonObject.getJSONObject("addiction_cfg");
                        if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "status")) {
                            status = addictionCfg.getInt("status");
                        }
                        if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "msg")) {
                            message = addictionCfg.getString("msg");
                        }
                    }
                    if (MetaDataUtil.getCopyRightFlag(activity)) {
                        message = filterTimeMessage(message);
                    }
                    // Status 1 forces the game to exit. Status 2 offers real-name entry or exit.
                    // Any other status shows nothing.
                    if (status == 1) {
                        showExitTips(activity, message);
                    } else if (status == 2) {
                        showConfirmTips(activity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null message becomes empty first, so it is never passed to replaceAll as null. Each
     * pattern swaps whatever hours sit between the fixed phrases for fixed hour values. A message
     * without those phrases comes back unchanged.
     */
    public String filterTimeMessage(String msg) {
        msg = msg == null ? "" : msg;
        return msg.replaceAll("(法定节假日每日)+.+(时至)+.+(时向未成年人)+", "法定节假日每日20时至21时向未成年人")
                .replaceAll("(累计游戏时间不得超过)+.+(小时，)+", "累计游戏时间不得超过1小时，");
    }

    /**
     * 退出游戏
     */
    void showExitTips(final Activity activity, String tips) {
        // The button listener keeps the activity passed on the call that built the dialog. Later
        // calls only change the text and show the same dialog again.
        if (tipsDialog == null) {
            tipsDialog = new K3TipsDialog(activity);
            tipsDialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipsDialog != null) tipsDialog.dismiss();
                    if (activity != null && !activity.isFinishing()) activity.finish();
                    // System.exit ends the whole process after the activity is finished.
                    System.exit(0);
                }
            });
        }
        tipsDialog.setContent(tips);

        tipsDialog.show();
        // The countdown restarts on every show, including when the dialog is already visible from
        // an earlier tick.
        tipsDialog.startCountDown();
    }

    /**
     * 确认/取消提示
     */
    void showConfirmTips(final Activity activity, String tips) {
        // Reused while the activity stays the same. A new activity gets a fresh dialog, so its
        // listeners point at that activity.
        if (confirmDialog == null || confirmDialog.getOwnerActivity() != activity) {
            confirmDialog = new K3TipsConfirmDialog(activity);
            confirmDialog.setOwnerActivity(activity);
            confirmDialog.setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialog != null) confirmDialog.dismiss();
                    // This guard stops repeated heartbeat replies from opening several real-name
                    // dialogs one on top of another.
                    if (!realNameChecking) {
                        realNameChecking = true;
                        showRealNameConfirm(activity);
                    }
                }
            });

            confirmDialog.setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) { //退出游戏
                    if (confirmDialog != null) confirmDialog.dismiss();
                    if (activity != null && !activity.isFinishing()) activity.finish();
                    System.exit(0);
                }
            });
        }
        confirmDialog.setContent(tips);

        // The text is always updated, but the dialog is shown only while no real-name flow is
        // open. Heartbeats during that flow change nothing on screen.
        if (!realNameChecking) {
            confirmDialog.show();
            confirmDialog.startCountDown();
        }

    }

    void showRealNameConfirm(final Activity activity) {
        // Forced mode is set. The result callback below keeps realNameChecking true only when the
        // forced dialog is closed unverified.
        FuseRealNameDialog dialog = new FuseRealNameDialog(activity, AccountManager.getInstance().getLoginConfig());
        dialog.setForceMode();
        dialog.setRealNameCallback(new FuseRealNameDialog.RealNameCallback() {
            @Override
            public void onResult(int code, String errorMsg) {
                if (code == 0) {//实名认证成功，执行的回调
                    // Code 0 means the user was verified. The guard is cleared so later status-2
                    // replies can show the confirm dialog again.
                    realNameChecking = false;
                } else {
                    String tips = CommonBackLoginInfo.getInstance().login_real_name_close_msg;
                    // Only a close (code 2) under login real-name mode 2 keeps the user in the
                    // loop. Its positive button reopens this method, which builds a new real-name
                    // dialog, and its negative button exits. Every other failure clears the guard.
                    if (CommonBackLoginInfo.getInstance().loginRealNameCfgMode == 2 && code == 2) {
                        //强制实名并且弹出了实名弹框，点关闭按钮弹出提示弹框
                        final String channelName = FuseSdk.getInstance().getChannelName();
                        // A fixed message replaces the configured close text only when the channel
                        // name is empty.
                        if ("".equals(channelName)) {
                            tips = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。";
                        }
                        realNameDialog = K3TipsConfirmDialog.Companion.create(activity, "", tips,
                                "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (realNameDialog.isShowing()) realNameDialog.dismiss();
                                        showRealNameConfirm(activity);
                                    }
                                }, "", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (realNameDialog.isShowing()) realNameDialog.dismiss();
                                        if (!activity.isFinishing())
                                            activity.finish();
                                        System.exit(0);
                                    }
                                });
                        realNameDialog.show();
                    } else {
                        realNameChecking = false;
                    }
                }
            }
        });
        dialog.show();
    }

    public void stopOnlineStatistics() {
        if (scheduler != null) {
            scheduler.cancel();
        }
    }

    /**
     * Nulls the field so the next showExitTips builds a new dialog, with a listener bound to the
     * activity then passed in.
     */
    public void dismissTips() {
        if (tipsDialog != null) {
            if (tipsDialog.isShowing()) tipsDialog.dismiss();
            tipsDialog = null;
        }
    }


    /*
     * 展示实名弹窗
     */
    public void showRealNameEntry(final Context context, final Integer type) {


        // The field is cleared first, so every call builds a new dialog with the current login
        // config and the given mode.
        popupDialog = null;
        if (null == popupDialog) {
            popupDialog = new FuseRealNameDialog(context, AccountManager.getInstance().getLoginConfig());
            // A type of 1 selects forced mode and any other value selects normal mode. The type
            // must not be null, because comparing it unboxes it.
            if (type == 1)
                popupDialog.setForceMode();
            else popupDialog.setNormalMode();
            popupDialog.enableSkip();
            popupDialog.setSkipListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupDialog != null) popupDialog.dismiss();
                    // Skipping records the skip flag and stores real-name info built from the
                    // current age with false, just as a verified age is stored after submission.
                    CommonBackLoginInfo.getInstance().isSkipRealname = 1;
                    AccountManager.getInstance().putUserInfo("realName", RealNameInfo.build(CommonBackLoginInfo.getInstance().age, false));
                }
            });
            popupDialog.setRealNameCallback(new FuseRealNameDialog.RealNameCallback() {
                @Override
                public void onResult(int code, String errorMsg) {
                    // The dialog closes on any result code. The outcome is not passed on from
                    // here.
                    if (popupDialog != null) popupDialog.dismiss();
                }
            });
        }

        popupDialog.show();
    }

    /*
     * 对实名认证信息进行校验
     */
    public void verifyRealName(Activity activity, JSONObject jsonObject, K3RequestCallback callback) {
        try {
            submitRealName(activity, jsonObject.optString("realName"), jsonObject.optString("idNumber"), jsonObject.optString("userId"), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null activity returns at once with no callback. The request uses the application context,
     * while the dialogs use the activity.
     */
    public void submitRealName(final Activity activity, String realName, String idNumber, String userId, K3RequestCallback callback) {
        if (activity == null) {
            return;
        }
        FuseHttpClient.verifyRealName(activity.getApplicationContext(), realName, idNumber, userId, 0, new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo resultInfo) {
                if (resultInfo != null) {
                    String msg;
                    // On any non-zero code the caller's callback is never called. Code 4003 shows
                    // the message in a dialog and every other code shows it in a toast.
                    if (resultInfo.code != 0) {
                        if (resultInfo.code == 4003) {
                            final K3TipsDialog dialog = new K3TipsDialog(activity);
                            dialog.setContent(resultInfo.msg);
                            dialog.setButtonText("");
                            dialog.setButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            K3ToastUtils.showLong(activity, resultInfo.msg);
                        }
                        return;
                    }

                    if (!TextUtils.isEmpty(resultInfo.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo.data);
                            int age = jsonObject.getInt("age");
                            int sex = jsonObject.getInt("");
                            CommonBackLoginInfo.getInstance().age = age;
                            CommonBackLoginInfo.getInstance().sex = sex;

                            // Real-name info is stored only for a positive age. The age and sex
                            // above are recorded regardless.
                            if (age > 0) {
                                String ageValue = RealNameInfo.build(CommonBackLoginInfo.getInstance().age, false);
                                AccountManager.getInstance().putUserInfo("realName", ageValue);
                            }

                            int isIntercept = 0; // 是否拦截登录
                            String interceptMsg = null; // 拦截弹窗消息
                            if (K3JSONObjectCategoryKt.hasJsonKey(jsonObject, "addiction_cfg")) {
                                JSONObject addictionCfg = jsonObject.getJSONObject("addiction_cfg");
                                if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "is_intercept_login")) {
                                    isIntercept = addictionCfg.getInt("is_intercept_login");
                                }
                                if (K3JSONObjectCategoryKt.hasJsonKey(addictionCfg, "intercept_msg")) {
                                    interceptMsg = addictionCfg.getString("intercept_msg");
                                }
                            }

                            // real_name_status and real_name_msg are read with getInt and
                            // getString. If either is missing, the catch below runs and the
                            // callback is skipped.
                            int statusCode = jsonObject.getInt("real_name_status");
                            msg = jsonObject.getString("real_name_msg");

                            // Status 2 hands the result to the caller only after the user
                            // dismisses this dialog.
                            if (statusCode == 2) {
                                final K3TipsDialog dialog = new K3TipsDialog(activity);
                                dialog.setContent(msg);
                                dialog.setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        if (callback != null) {
                                            callback.onResponse(resultInfo);
                                        }
                                    }
                                });
                                dialog.show();
                            }

                            // An intercept blocks login: its button exits the process, and this
                            // branch never calls the callback. If status is also 2, both dialogs
                            // are shown.
                            if (isIntercept == 1) {
                                final K3TipsDialog dialog = new K3TipsDialog(activity);
                                dialog.setContent(interceptMsg);
                                dialog.setButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        System.exit(0);
                                    }
                                });
                                dialog.show();
                            } else {
                                if (statusCode == 1) {
                                    msg = "";
                                    K3ToastUtils.showLong(activity, msg);
                                }
                                // Without an intercept, the callback runs here immediately for
                                // every status except 2, which is handled by its dialog above.
                                if (statusCode != 2 && callback != null) {
                                    callback.onResponse(resultInfo);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed success reply shows a toast and logs. The caller's
                            // callback is not called.
                            msg = "";
                            Log.e("commonsdk", msg);
                            K3ToastUtils.showLong(activity, msg);
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
