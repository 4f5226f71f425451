/*
 * Listens for the anti-addiction risk dialog becoming ready. Until FuseSdk reports the risk check
 * as passed, it shows the dialog in mode 2 and records that it was shown. Once the check has
 * passed, it loads the fuse flow over HTTP and resumes init from the response, whatever that
 * response contains.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;
import cn.draritro.gamesdk.fuse.util.FuseRiskDialog;

class RiskPromptListener implements FuseRiskDialog.PromptListener {
    final FuseSdk fuseSdk;
    final FuseRiskDialog riskDialog;

    RiskPromptListener(FuseSdk fuseSdk, FuseRiskDialog riskDialog) {
        this.fuseSdk = fuseSdk;
        this.riskDialog = riskDialog;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onReady() {
        if (!FuseSdk.isRiskPassed(this.fuseSdk)) {
            this.riskDialog.setMode(2, "");
            this.riskDialog.setTitle("防沉迷提示");
            this.riskDialog.show();
            FuseSdk.setRiskShown(this.fuseSdk, true);
        } else {
            Logger.d(LogMode.INIT, "开始执行融合初始化流程...");
            FuseHttpHelper.loadFlow(FuseSdk.getActivity(this.fuseSdk), new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo info) {
                    FuseSdk.continueInit(RiskPromptListener.this.fuseSdk);
                }
            });
        }

    }
}
