/*
 * Relays the update APK download to FuseSdk. Each progress callback sends message 101 carrying the
 * downloaded byte count and sets the download dialog's progress from the job's percentage. State 4
 * sends message 100 and state 5 sends 102, both without delay, and only when a handler exists.
 */
package cn.draritro.gamesdk.fuse;

import android.os.Message;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.tools.download2.DownloadJob;
import cn.draritro.tools.download2.DownloadJobListener;

class UpdateDownloadListener implements DownloadJobListener {
    final FuseSdk fuseSdk;

    UpdateDownloadListener(FuseSdk fuseSdk) {
        this.fuseSdk = fuseSdk;
    }

    public void onDownloading(DownloadJob job, long downloaded) {
        Logger.d("apk downloading " + downloaded);
        Message message = new Message();
        message.what = 101;
        message.obj = downloaded;
        FuseSdk.getHandler(this.fuseSdk).sendMessage(message);
        FuseSdk.getDownloadDialog(this.fuseSdk).setProgress(job.getProgress());
        if (job.getProgress() == 100) {
            Logger.d("down downloading 100% progress");
        }

    }

    public void onDownloadStateChanged(DownloadJob job, int state) {
        Logger.d("apk onDownloadStateChanged state=" + state);
        // Other states are only logged.
        if (state == 4) {
            if (FuseSdk.getHandler(this.fuseSdk) != null) {
                FuseSdk.getHandler(this.fuseSdk).sendEmptyMessageDelayed(100, 0L);
            }
        } else if (state == 5 && FuseSdk.getHandler(this.fuseSdk) != null) {
            FuseSdk.getHandler(this.fuseSdk).sendEmptyMessageDelayed(102, 0L);
        }

    }
}
