package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogUtils {

    /**
     * Shows a spinning loading dialog with msg; back cancels it. The caller keeps it and cancels
     * it when the work is done.
     */
    public static Dialog showLoadingDialog(Activity activity, String msg) {
        return ProgressDialog.show(activity, null, msg, true, true);
    }
}
