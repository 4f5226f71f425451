/*
 * Handles actions of the charge notice dialog: each action first dismisses the dialog when one is
 * given, then opens the action's URL in FuseWebActivity on the stored activity.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;

class ChargeNoticeActionListener implements NoticeDialog2.DialogActionListener {
    final Activity activity;
    final ChargeManager manager;

    ChargeNoticeActionListener(ChargeManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onDialogAction(Dialog dialog, View view, int position, int which, String url, int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null or empty URL means the action only closes the dialog.
        if (!TextUtils.isEmpty(url)) {
            FuseWebActivity.start(this.activity, url);
        }
    }

    @Override
    public void onLinkClick(View view, String link) {
    }
}
