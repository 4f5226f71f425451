/*
 * Reacts to clicks in FuseSdk's notice dialog, and only action 300 is handled. Notice 1000 exits
 * the process. A notice with a URL opens it in a browser (openType 1) or in FuseWebActivity
 * (openType 0). A notice without a URL is dismissed. A noticeCloseType of 1 also finishes the
 * activity and exits the process, both after a browser open and after a dismiss.
 */
package cn.draritro.gamesdk.fuse;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.gamesdk.fuse.util.NoticeDialog;

class NoticeDialogClickListener implements NoticeDialog.OnNoticeClickListener {
    final FuseSdk fuseSdk;

    NoticeDialogClickListener(FuseSdk fuseSdk) {
        this.fuseSdk = fuseSdk;
    }

    @Override
    public void onItemClick(View view, int noticeId, int action, String url, int openType) {
        if (action == 300) {
            // Notice 1000 is the halt-notice dialog built in HaltNoticeCallback, and closing it always
            // ends the process.
            if (noticeId == 1000) {
                FuseSdk.getNoticeDialog(this.fuseSdk).dismiss();
                FuseSdk.getActivity(this.fuseSdk).finish();
                System.exit(0);
            } else if (!TextUtils.isEmpty(url)) {
                if (openType == 1) {
                    FuseSdk.getActivity(this.fuseSdk).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    if (FuseSdk.getNoticeCloseType(this.fuseSdk) == 1) {
                        FuseSdk.getNoticeDialog(this.fuseSdk).dismiss();
                        FuseSdk.getActivity(this.fuseSdk).finish();
                        System.exit(0);
                    }
                } else if (openType == 0) {
                    // The in-app web page path does not check the close type, so the game keeps
                    // running.
                    FuseWebActivity.start(FuseSdk.getContext(this.fuseSdk), url);
                }
            } else {
                FuseSdk.getNoticeDialog(this.fuseSdk).dismiss();
                if (FuseSdk.getNoticeCloseType(this.fuseSdk) == 1) {
                    FuseSdk.getNoticeDialog(this.fuseSdk).dismiss();
                    FuseSdk.getActivity(this.fuseSdk).finish();
                    System.exit(0);
                }
            }
        }

    }

    @Override
    public void onUrlClick(View view, String url) {
    }
}
