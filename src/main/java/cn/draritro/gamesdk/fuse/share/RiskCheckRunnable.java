/*
 * Shows a risk prompt and checks the risk state kept by FuseSdk when the user confirms. If the
 * check has not passed, it switches the same dialog to its second message, shows it again and
 * marks the risk as shown. Once the check passes, the next confirm runs the login callback.
 * Cancelling does nothing.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;

import cn.draritro.gamesdk.fuse.util.FuseRiskDialog;

class RiskCheckRunnable implements Runnable {
    final FuseLoginManager manager;
    final Activity activity;
    final FuseLoginManager.LoginCallback callback;

    RiskCheckRunnable(FuseLoginManager manager, Activity activity, FuseLoginManager.LoginCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        final FuseRiskDialog riskDialog = new FuseRiskDialog(activity);
        riskDialog.setIconType(1);
        riskDialog.setMessage(1, "");
        riskDialog.setButtonType(1);
        riskDialog.setTitle("");
        riskDialog.show();
        riskDialog.setPromptListener(new FuseRiskDialog.PromptListener() {
            @Override
            public void onConfirm() {
                if (!FuseLoginManager.isRiskPassed(manager)) {
                    riskDialog.setMessage(2, "");
                    riskDialog.setTitle("");
                    riskDialog.show();
                    // Every confirm that fails the check repeats this, so the user stays on the
                    // prompt until FuseSdk reports the risk as passed.
                    FuseLoginManager.setRiskPending(manager, true);
                    return;
                }
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
