/*
 * Handles the update-now button. When a TapTap app id is set and the tap type is 0, the player is
 * sent to TapTap, through the installed app's link or otherwise the web page, and nothing is
 * downloaded. Otherwise a download already running is left alone. A new one switches the dialog to
 * type 2, starts the job, sets the downloading flag and reports event 80003 with the update
 * config's version, download URL and version code.
 */
package cn.draritro.gamesdk.fuse;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;

class UpdateNowClickListener implements View.OnClickListener {
    final FuseSdk fuseSdk;

    UpdateNowClickListener(FuseSdk fuseSdk) {
        this.fuseSdk = fuseSdk;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(FuseSdk.getTapAppId(this.fuseSdk)) && FuseSdk.getTapAppType(this.fuseSdk) == 0) {
            if (Utils.isTapTapAvilible(FuseSdk.getContext(this.fuseSdk))) {
                Uri appUri = Uri.parse("taptap://taptap.com/app?app_id=" + FuseSdk.getTapAppId(this.fuseSdk) + "&source=outer|update；");
                Intent appIntent = new Intent(Intent.ACTION_VIEW, appUri);
                // NEW_TASK is needed because the activity is started through FuseSdk's context,
                // which need not be an activity.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FuseSdk.getContext(this.fuseSdk).startActivity(appIntent);
            } else {
                Uri webUri = Uri.parse("https://www.taptap.com/app/" + FuseSdk.getTapAppId(this.fuseSdk));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FuseSdk.getContext(this.fuseSdk).startActivity(webIntent);
            }
        } else if (FuseSdk.isDownloading(this.fuseSdk)) {
            Logger.d("已经在下载中");
        } else {
            FuseSdk.getDownloadDialog(this.fuseSdk).setType(2);
            FuseSdk.getDownloadJob(this.fuseSdk).start();
            // Setting the flag after starting sends later clicks to the already-downloading branch
            // instead of starting the job again.
            FuseSdk.setDownloading(this.fuseSdk, true);
            FuseSdk.reportEvent(FuseSdk.getContext(this.fuseSdk), 80003, FuseSdk.initInfo.newLoginMode.updateConfig.version, FuseSdk.initInfo.newLoginMode.updateConfig.downloadUrl, FuseSdk.initInfo.newLoginMode.updateConfig.versionCode + "");
        }

    }
}
