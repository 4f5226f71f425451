/*
 * Reacts to an action in a notice dialog. A non-empty url opens in the system browser for
 * actionType 1 or in the in-app web page for actionType 0, and an empty url only closes the
 * dialog. When the manager's forceUpdate flag is set, both the browser case and the empty-url case
 * end the process. Otherwise the caller's ResultCallback is told the step is done and the flow
 * continues.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;

class DialogActionHandler implements NoticeDialog2.DialogActionListener {
    final FuseLoginManager manager;
    final Activity activity;
    final FuseLoginManager.ResultCallback callback;

    DialogActionHandler(FuseLoginManager manager, Activity activity, FuseLoginManager.ResultCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onDialogAction(Dialog dialog, View view, int actionIndex, int totalActions, String url, int actionType) {
        if (!TextUtils.isEmpty(url)) {
            if (actionType == 1) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                if (manager.forceUpdate) {
                    dialog.dismiss();
                    activity.finish();
                    // Returning after the exit skips onComplete, so while forceUpdate is set this
                    // handler never lets the login flow go on.
                    System.exit(0);
                    return;
                }
            } else if (actionType == 0) {
                FuseWebActivity.start(activity, url);
            }
        } else {
            dialog.dismiss();
            if (manager.forceUpdate) {
                dialog.dismiss();
                activity.finish();
                System.exit(0);
                return;
            }
        }
        callback.onComplete();
    }

    @Override
    public void onLinkClick(View view, String url) {

    }
}
