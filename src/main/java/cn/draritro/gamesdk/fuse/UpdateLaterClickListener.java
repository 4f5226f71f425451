/*
 * Handles the "later" button of the update dialog. It reports event 80002 with the version, URL
 * and version code from FuseSdk's static initInfo, closes the download dialog and clears the
 * updating flag, then either ends the process or hands control back to FuseSdk. updateConfig must
 * be non-null when this runs, or the first dereference throws NullPointerException.
 */
package cn.draritro.gamesdk.fuse;

import android.view.View;

import cn.draritro.gamesdk.base.entity.AppUpdate;

class UpdateLaterClickListener implements View.OnClickListener {
    final FuseSdk fuseSdk;
    final AppUpdate appUpdate;

    UpdateLaterClickListener(FuseSdk fuseSdk, AppUpdate appUpdate) {
        this.fuseSdk = fuseSdk;
        this.appUpdate = appUpdate;
    }

    @Override
    public void onClick(View view) {
        // Event 80002 is reported before the dialog closes.
        FuseSdk.reportEvent(FuseSdk.getContext(this.fuseSdk), 80002, FuseSdk.initInfo.newLoginMode.updateConfig.version, FuseSdk.initInfo.newLoginMode.updateConfig.downloadUrl, FuseSdk.initInfo.newLoginMode.updateConfig.versionCode + "");
        FuseSdk.getDownloadDialog(this.fuseSdk).dismiss();
        // Cleared on both branches below, before the process exits or init resumes.
        FuseSdk.setUpdating(this.fuseSdk, false);
        // update_type 1 exits the process. Otherwise init resumes on the UI thread after the
        // dialog has closed.
        if (this.appUpdate.update_type == 1) {
            FuseSdk.getActivity(this.fuseSdk).finish();
            // finish() alone leaves the process running; System.exit(0) ends it right after.
            System.exit(0);
        } else {
            FuseSdk.getActivity(this.fuseSdk).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FuseSdk.continueAfterUpdate(UpdateLaterClickListener.this.fuseSdk);
                }
            });
        }

    }
}
