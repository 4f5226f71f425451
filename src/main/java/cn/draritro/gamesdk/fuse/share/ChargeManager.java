/*
 * Runs one in-game purchase from checks to handing the order to a payment channel. The caller's
 * charge info is validated, cloned and filled in. A loading dialog is shown and a tracking event
 * is sent. The channel may then block the order or add extra parameters, and the order is
 * requested from the server. OrderCallback receives the server reply on the same singleton: it
 * closes the loading dialog and fills the clone with the order id, sign and notify URL before
 * calling the channel's charge. On failure it shows a toast or a tips dialog, and one failure code
 * leads into real-name verification. The package's listener classes reach the notice dialog and
 * the real-name helpers through the static accessors here, which take the manager as an argument.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.other.K3EntityCloneUtils;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.entity.charge.OrderResult;
import cn.draritro.gamesdk.fuse.http.OrderApi;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.gamesdk.fuse.util.DialogChoice;
import cn.draritro.gamesdk.fuse.util.DialogUtils;
import cn.draritro.gamesdk.fuse.util.FuseRealNameDialog;

import org.json.JSONObject;

/**
 * 充值动作类
 *
 */
public class ChargeManager {
    /**
     * Replaced on every charge call; OrderCallback reads this field when the reply arrives, so it
     * uses the activity of the latest charge.
     */
    private Activity activity;
    /**
     * Only one loading dialog is kept; showLoading cancels a visible one before creating the next.
     */
    private Dialog loadingDialog;
    /** 实名提示框（返回实名/退出游戏），供同包的监听器读取 */
    private Dialog confirmDialog;
    /**
     * Created on the first getInstance call and reused for every charge after that.
     */
    private static ChargeManager instance = null;

    private ChargeManager() {
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Static accessors take the manager explicitly so listener classes in this package can share
     * its notice dialog without holding their own reference.
     */
    static void setConfirmDialog(ChargeManager manager, Dialog dialog) {
        manager.confirmDialog = dialog;
    }

    static Dialog getConfirmDialog(ChargeManager manager) {
        return manager.confirmDialog;
    }

    /**
     * Returns the same dialog as getConfirmDialog; there is no separate tips dialog field.
     */
    static Dialog getTipsDialog(ChargeManager manager) {
        return getConfirmDialog(manager);
    }

    // 供同包的监听器重新打开实名认证
    static void showRealName(ChargeManager manager, Activity activity, Handler handler) {
        // Only the activity is used: a new real-name dialog is built from the current account info
        // each time.
        new FuseRealNameDialog(activity, AccountManager.getInstance().getAccountInfo()).show();
    }

    // 实名结束后通知持有 handler 的一方继续（500 表示实名流程结束）
    static void handleRealNameResult(ChargeManager manager, Activity activity, Handler handler) {
        // With a null handler the end of the real-name flow is not reported to anyone.
        if (handler != null) {
            handler.sendEmptyMessage(500);
        }
    }

    /**
     * 获取实例
     */
    public static ChargeManager getInstance() {
        // Lazy creation: the first caller builds the instance, and later callers get that same
        // object.
        if (instance == null) {
            instance = new ChargeManager();
        }
        return instance;
    }

    /**
     * 充值操作
     *
     * @param activity   上下文
     * @param chargeinfo info
     */
    public void charge(Activity activity, KKKGameChargeInfo chargeinfo, final IChannelCharge channel) {
        // Without an activity nothing happens: no toast, no loading dialog and no order.
        if (activity == null)
            return;
        // Stored so the asynchronous order callback can show UI and report media events later.
        this.activity = activity;
        // Debug toasts only show the product ids when they are non-empty.
        if (chargeinfo.getProductIdCp() != null && !TextUtils.isEmpty(chargeinfo.getProductIdCp())) {
            K3ToastUtils.showDebug(activity, "getProductIdCp : " + chargeinfo.getProductIdCp());
        }
        if (chargeinfo.getProductId() != null && !TextUtils.isEmpty(chargeinfo.getProductId())) {
            K3ToastUtils.showDebug(activity, "getProductId : " + chargeinfo.getProductId());
        }

        // 1.参数校验
        this.validateInfo(activity, chargeinfo);
        // 2.克隆一份数据使用
        final KKKGameChargeInfo info = K3EntityCloneUtils.clone(chargeinfo);

        //3.自动补充参数 (回调信息,商品描述)
        info.setCallBackInfoCP(info.getCallBackInfo());
        // The game's own callback info moves to CallBackInfoCP; CallBackInfo is refilled after the
        // order is created, with the order id and, if present, the real app id.
        info.setCallBackInfo("");
        // A description that is empty or only spaces counts as missing. It falls back to the
        // caller's description if that has text, otherwise to the product name.
        if (info.getDes() == null || info.getDes().trim().isEmpty()) {
            info.setDes(!TextUtils.isEmpty(chargeinfo.getDes()) && !chargeinfo.getDes().trim().isEmpty() ? chargeinfo.getDes() : chargeinfo.getProductName());
        }
        // 4.显示正在加载dialog
        this.showLoading(activity);

        // 5.统计点位
        EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 3, 30001, String.valueOf(chargeinfo.getAmount()));

        // 6.创建订单
        final OrderCallback callback = new OrderCallback(info, channel);
        // The channel sees the filled-in clone and returns either an interception or extra JSON
        // parameters for the order request; a null result means neither.
        final OrderExtParams params = channel.getOrderExtParams(activity, info);
        JSONObject extParams = null;
        if (params != null) {
            // The channel can stop the order here. Its optional message is posted to the main
            // thread, the loading dialog is closed, the charge listener gets -2, and no order is
            // created.
            if (params.isIntercept) {
                if (!TextUtils.isEmpty(params.interceptMsg)) {
                    K3MainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            K3ToastUtils.showLong(activity, params.interceptMsg);
                        }
                    });
                }
                this.dismissLoading();
                AccountManager.getInstance().notifyChargeResult(-2L, null);
                return;
            }
            extParams = params.extParams;
        }
        // When the common parameters carry auto_test, the request gets "auto_test": 1, and a JSON
        // object is created for it if the channel supplied none.
        if (CommonParamMap.containsKey("auto_test")) {
            try {
                if (extParams == null) {
                    extParams = new JSONObject();
                }
                extParams.put("auto_test", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reply goes to the OrderCallback built above, which holds the clone and channel, so
        // the channel charges with the server-filled info.
        OrderApi.createOrder(activity, info, extParams, callback);
    }

    /**
     * Checks run in a fixed order, and each failure shows a toast and returns, so only the first
     * bad field is reported. An empty Sociaty is not a failure: it is set to "none" on the
     * caller's object, and the clone made afterwards carries it.
     */
    private void validateInfo(Activity activity, KKKGameChargeInfo info) {
        if (info.getAmount() < 0) {
            K3ToastUtils.showLong(activity, "Amount 不能小于0");
            return;
        }
        if (TextUtils.isEmpty(info.getServerName())) {
            K3ToastUtils.showLong(activity, "ServerName 不能为空");
            return;
        }
        if (TextUtils.isEmpty(info.getRoleLevel())) {
            K3ToastUtils.showLong(activity, "RoleLevel 不能为空");
            return;
        }
        if (TextUtils.isEmpty(info.getSociaty())) {
            K3Logger.d("小米订单信息检查,Sociaty处理");
            info.setSociaty("none");
        }
        if (TextUtils.isEmpty(info.getLastMoney())) {
            K3ToastUtils.showLong(activity, "LastMoney 不能为空");
            return;
        }
        if (TextUtils.isEmpty(info.getVipLevel())) {
            K3ToastUtils.showLong(activity, "VipLevel 不能为空");
            return;
        }
        if (TextUtils.isEmpty(info.getCallbackURL())) {
            K3ToastUtils.showLong(activity, "CallbackURL 不能为空");
            return;
        }
        if (TextUtils.isEmpty(info.getRoleId())) {
            K3ToastUtils.showLong(activity, "RoleId 不能为空");
            return;
        }
        if (TextUtils.isEmpty(info.getServerId())) {
            K3ToastUtils.showLong(activity, "ServerId 不能为空");
            return;
        }
        if (TextUtils.isEmpty(info.getProductName())) {
            K3ToastUtils.showLong(activity, "ProductName 不能为空");
            return;
        }
        if (info.getRate() < 0) {
            K3ToastUtils.showLong(activity, "Rate 不能小于0");
            return;
        }

    }

    /**
     * Exceptions from creating or cancelling dialogs are printed and ignored, so a dialog problem
     * does not stop the order flow.
     */
    private void showLoading(Activity activity) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            loadingDialog = DialogUtils.showLoadingDialog(activity, "正在玩命加载充值信息，请稍等...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the dialog but keeps the reference; showLoading replaces it on the next charge.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it reads the manager's current activity and can dismiss its loading dialog.
     */
    class OrderCallback implements K3RequestCallback {

        KKKGameChargeInfo info;
        IChannelCharge channel;

        public OrderCallback(KKKGameChargeInfo info, IChannelCharge channel) {
            this.info = info;
            this.channel = channel;
        }

        @Override
        public void onResponse(K3ResultInfo result) {
            // The loading dialog is closed first, for every outcome including a null result.
            dismissLoading();
            Log.e("commonsdk", "订单返回：" + result);

            // Success needs code 0 and non-empty data, and after parsing also an order with a
            // non-empty orderId; anything else marks the info as failed and reports tracking event
            // 30301.
            if (result != null && result.code == 0 && !TextUtils.isEmpty(result.data)) {
                final OrderResult orderResult = OrderResult.parse(result.data);
                if (orderResult != null && orderResult.orderInfo != null && !TextUtils.isEmpty(orderResult.orderInfo.orderId)) {
                    info.setOrderId(orderResult.orderInfo.orderId);
                    info.setOrderSign(orderResult.orderInfo.orderSign);
                    info.setChannelNotifyUrl(orderResult.orderInfo.notifyUrl);
                    // A product id from the server replaces the game's one only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(orderResult.orderInfo.productId)) {
                        info.setProductId(orderResult.orderInfo.productId);
                    }
                    info.setState(true);
                    //上报下单事件
                    MediaSdk.getInstance().onOrder(activity, info.getOrderId(), info.getAmount());
                    //立即验证一下下单是否成功
                    MediaSdk.getInstance().checkNewOrderStatus(activity, info.getOrderId(), info.getAmount());
                    //设置透传信息
                    try {
                        // The callback info is built before the braces are stripped. For example,
                        // orderId "{abc}" with real app id "app" gives callback info "app||{abc}"
                        // and order id "abc"; without an app id the callback info is "{abc}".
                        if (!TextUtils.isEmpty(MetaDataUtil.getRealAppid(activity))) {
                            info.setCallBackInfo(MetaDataUtil.getRealAppid(activity) + "||" + info.getOrderId());
                        } else {
                            info.setCallBackInfo(info.getOrderId());
                        }
                        info.setOrderId(info.getOrderId().replace("{", ""));
                        info.setOrderId(info.getOrderId().replace("}", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A type 1 notice is shown as a choice dialog, and both buttons go on to the
                    // same channel charge, so the notice only delays payment until the user
                    // answers.
                    if (orderResult.notice != null && orderResult.notice.type == 1) {
                        ((DialogChoice) DialogChoice.create(activity, orderResult.notice.content, "确定", false, new DialogChoice.ChoiceListener() {
                            @Override
                            public void onPositive() {
                                K3Logger.d("order====" + info.getCallBackInfo());
                                channel.charge(activity, info, orderResult.extra);
                            }

                            @Override
                            public void onNegative() {
                                K3Logger.d("order====" + info.getCallBackInfo());
                                channel.charge(activity, info, orderResult.extra);
                            }
                        })).show();
                    } else {
                        K3Logger.d("order====" + info.getCallBackInfo());
                        K3Logger.d("融合订单号：" + info.getOrderId());
                        channel.charge(activity, info, orderResult.extra);
                    }
                } else {
                    info.setState(false);
                    K3ToastUtils.showLong(activity, "获取订单号为空，请稍等再下单");
                    EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 3, 30301, String.valueOf(info.getAmount()));
                }
            } else {
                // Server failures report the same 30301 tracking event as a missing order id,
                // before any message is shown.
                EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 3, 30301, String.valueOf(info.getAmount()));
                info.setState(false);
                if (result == null) {
                    K3ToastUtils.showLong(activity, "创建订单返回数据为空");
                } else {
                    // Code 4003 shows the server message in a dialog that only closes; code 5201
                    // adds a button that opens real-name verification; other codes fall back to a
                    // toast of the message or the code.
                    if (result.code == 4003) {
                        final K3TipsDialog dialog = new K3TipsDialog(activity);
                        dialog.setContent(result.msg);
                        dialog.setButtonText("确认");
                        dialog.setButtonListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else if (result.code == 5201) {
                        final K3TipsDialog dialog = new K3TipsDialog(activity);
                        dialog.setContent(result.msg);
                        dialog.setButtonText("立即实名");
                        dialog.setButtonListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                new FuseRealNameDialog(activity, AccountManager.getInstance().getAccountInfo()).show();
                            }
                        });
                        dialog.show();
                    } else {
                        if (!TextUtils.isEmpty(result.msg)) {
                            K3ToastUtils.showLong(activity, result.msg);
                        } else {
                            K3ToastUtils.showLong(activity, "获取充值信息异常,code is " + result.code);
                        }
                    }
                }
            }
        }
    }
}
