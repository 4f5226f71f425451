/*
 * Handles the user's answer to the privacy prompt. Confirming reports event code 50503 with the
 * policy version, saves consent in the app cache and through Utils, and tells the Lebian plugin
 * when either of its features is enabled. It then resumes the flow through the callback. Declining
 * reports 50504 and exits the app.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;

import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.media.plugins.LebianYunPlugin;
import cn.draritro.gamesdk.fuse.util.FuseRiskDialog;
import cn.draritro.tools.FileUtils;

class PrivacyDialogCallback implements FuseRiskDialog.PromptListener {
    final FuseSdk sdk;
    final Activity activity;
    final int version;
    final IRequestCallback callback;

    PrivacyDialogCallback(FuseSdk sdk, Activity activity, int version, IRequestCallback callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.version = version;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {

        sdk.reportEvent(activity, DataInsideEvent.SDK_PRIVACY + "", "50503",
                version + "", null);

        // Consent is saved before callback.onResponse, so code that continues from the callback
        // already sees privacy as agreed.
        FileUtils.write2AppCache(activity, "yinsi_confirmed", "true");
        Utils.setAgreeYinSi(activity.getApplicationContext(), true);
        if (MetaDataUtil.getLBHotfixEnable(activity) || MetaDataUtil.getLBWeiClientEnable(activity)) {
            LebianYunPlugin.setPrivacyChecked(activity.getApplication());
        }
        callback.onResponse(null);
    }

    @Override
    public void onCancel() {

        sdk.reportEvent(activity, DataInsideEvent.SDK_PRIVACY + "", "50504",
                version + "", null);

        // Waits 500 ms after reporting the decline, then finishes the activity and exits the
        // process.
        try {
            Thread.sleep(500);
            activity.finish();
            System.exit(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
