/*
 * Handles the update button. It tracks download event 80002, opens the update url, dismisses the
 * reporter and clears the manager's updating flag. Update type 1 ends the app; any other type
 * resumes the caller's flow on the main thread through continueAfterUpdate.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.view.View;

import cn.draritro.gamesdk.base.entity.AppUpdate;
import cn.draritro.gamesdk.base.util.MainThreadExecutor;
import cn.draritro.gamesdk.fuse.util.ApmEventReporter;

class UpdateClickListener implements View.OnClickListener {
    final FuseLoginManager manager;
    final Activity activity;
    final AppUpdate update;
    final ApmEventReporter reporter;
    final FuseLoginManager.ResultCallback callback;

    UpdateClickListener(FuseLoginManager manager, Activity activity, AppUpdate update, ApmEventReporter reporter, FuseLoginManager.ResultCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.update = update;
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        FuseLoginManager.startUpdateDownload(manager, activity, 80002, update.task_id, update.update_url, update.update_type);
        if (reporter != null) reporter.dismiss();
        manager.updating = false;
        // Example: update_type 0 posts continueAfterUpdate, which calls callback.onComplete() when
        // a callback was given; type 1 exits and never reaches it.
        if (update.update_type == 1) {
            activity.finish();
            System.exit(0);
        } else {
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FuseLoginManager.continueAfterUpdate(manager, activity, callback);
                }
            });
        }
    }
}
