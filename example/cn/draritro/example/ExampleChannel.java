/*
 * Answers the fuse layer at each channel step by calling back through the IFuseResponse saved in
 * channelInit. Init succeeds with code 0, login returns a fixed user with a fresh random token,
 * and relogin reports code 0. Every charge records the order in lastCharge and then ends with
 * PAY_NOT_PAID. No order parameters and no extend functions are provided; both of those methods
 * return null.
 */
package cn.draritro.example;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IChannelInit;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.IChannelRelogin;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IWXApi;

/**
 * 示例渠道适配：没有真的渠道 SDK，只按渠道的方式经 IFuseResponse 回答融合层。
 * 计费是替身：收到订单后一律回答未支付。
 */
public class ExampleChannel implements IChannelInit, IChannelLogin, IChannelRelogin, IChannelCharge, IChannelExtendFunction {

    /** 渠道支付未完成 */
    public static final int PAY_NOT_PAID = -1;

    /**
     * Null until channelInit runs; channelLogin, channelRelogin and charge dereference it, so
     * channelInit must come first.
     */
    private IFuseResponse fuseResponse;
    /** 最近一次调起渠道支付时拿到的订单（示例运行读取） */
    public volatile KKKGameChargeInfo lastCharge;

    @Override
    public void channelInit(KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
        this.fuseResponse = fuseResponse;
        System.out.println("[channel] init: " + initInfo.getProductName() + ", config " + initInfo.getConfig());
        fuseResponse.onInit(0, "渠道初始化成功");
    }

    @Override
    public void afterCommonParamsInit() {
        System.out.println("[channel] common params ready");
    }

    @Override
    public void channelLogin(LoginInfo loginInfo) {
        System.out.println("[channel] login, login config: " + loginInfo.loginData);
        ChannelLoginResult result = new ChannelLoginResult();
        result.userId = "player-1";
        result.userName = "Player One";
        try {
            // Each login gets a new UUID token, so the userData of two logins differs. A
            // JSONException here becomes an IllegalStateException instead of a partly built
            // object.
            result.userData = new JSONObject().put("uid", result.userId).put("token", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The fuse layer's answer to this login arrives in the lambda, which only prints it.
        fuseResponse.onLogin(0, "渠道登录成功", result,
                (code, msg, data) -> System.out.println("[channel] fuse login answered: code=" + code + " msg=" + msg + " data=" + data));
    }

    @Override
    public void channelRelogin() {
        System.out.println("[channel] relogin");
        fuseResponse.reloginOnFinish(0, "渠道切换账号");
    }

    @Override
    public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo chargeInfo) {
        return null;
    }

    @Override
    public void charge(Activity activity, KKKGameChargeInfo chargeInfo, String extra) {
        // Stored before onPayFinish is called, so the order can be read once the payment answer
        // has gone out; ExampleGameRun checks that its order id starts with OD.
        lastCharge = chargeInfo;
        System.out.println("[channel] charge: order id " + chargeInfo.getOrderId() + ", sign " + chargeInfo.getOrderSign()
                + ", notify url " + chargeInfo.getChannelNotifyUrl() + ", callback info " + chargeInfo.getCallBackInfo()
                + ", amount " + chargeInfo.getAmount() + ", extra " + extra);
        // 替身计费：不收款，回答未支付
        fuseResponse.onPayFinish(PAY_NOT_PAID, "未支付：示例渠道没有计费");
    }

    @Override
    public Object extendChannelFunctionExecute(Activity activity, String functionName, String params, Object value) {
        System.out.println("[channel] extend function " + functionName + " (" + params + "): not supported");
        return null;
    }

    @Override
    public void setShareCallback(IWXApi callback) {
    }
}
