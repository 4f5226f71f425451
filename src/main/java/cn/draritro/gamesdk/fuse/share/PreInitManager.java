/*
 * Runs the steps that come before channel init. If the stored privacy-agreement flag is already
 * true, it goes straight on. Otherwise it requests the privacy config and waits for the wrapped
 * callback from FuseSdk.privacyPolicyCallback. Both paths end in afterPrivacy, which calls
 * requestHaltNotice and then reports success with code 0, whatever that notice turns out to be.
 * serverMaintenance is a public flag on the lazily made singleton, and nothing in this class sets
 * it.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;

import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;

/**
 * 渠道初始化之前的步骤（单例）：隐私协议（PrivacyPolicyResponseCallback → 隐私弹框 →
 * PrivacyDialogCallback），然后检查宕机公告（HaltNoticeCallback）
 */
public class PreInitManager {

    private static PreInitManager instance = null;
    /** 宕机公告生效中：初始化失败、停止登录 */
    public boolean serverMaintenance;

    private PreInitManager() {
    }

    public static PreInitManager getInstance() {
        if (instance == null) {
            instance = new PreInitManager();
        }
        return instance;
    }

    /**
     * The response may be null; afterPrivacy checks it before reporting.
     */
    public void beforeInit(final Activity activity, final IResponse<String> response) {
        // 已同意过隐私协议时不再弹框
        if (K3FileHelper.getBoolFromSp(activity, "dialog_yinsi_is_agree", "is_agree")) {
            K3Logger.d(K3LogMode.INIT, "已同意隐私协议");
            afterPrivacy(activity, response);
            return;
        }
        // 同意后回调这里；拒绝时退出游戏
        FuseHttpHelper.requestPrivacyConfig(activity, FuseSdk.privacyPolicyCallback(activity, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo info) {
                afterPrivacy(activity, response);
            }
        }));
    }

    private void afterPrivacy(Activity activity, IResponse<String> response) {
        K3Logger.d(K3LogMode.INIT, "检查宕机公告");
        FuseHttpHelper.requestHaltNotice(activity, FuseSdk.haltNoticeCallback());
        // With a null response the halt-notice request is still made, and only the success report
        // is skipped.
        if (response != null) {
            response.onResponse(0, "beforeInit success", null);
        }
    }
}
