/*
 * Click handler that closes a notice dialog and then opens a url, either through the system's view
 * intent or in FuseWebActivity, as chosen by an integer type.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.gamesdk.fuse.FuseWebActivity;

class LinkClickListener implements View.OnClickListener {
    final NoticeDialog2 dialog;
    final String url;
    final int type;
    final Context context;

    LinkClickListener(NoticeDialog2 noticeDialog, String url, int type, Context context) {
        this.dialog = noticeDialog;
        this.url = url;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the url check, so an empty url still closes the dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Type 1 hands the url to whatever app handles ACTION_VIEW, type 0 loads it in
        // FuseWebActivity under the extra "gm_url", and any other type opens nothing.
        if (type == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return;
        }

        if (type == 0) {
            Intent intent = new Intent();
            intent.setClass(context, FuseWebActivity.class);
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("gm_url", url);

            context.startActivity(intent);
        }
    }
}
