/*
 * Shows a toast asking the user to allow storage access, but only when the foreground activity
 * lacks write-external-storage permission; otherwise it does nothing.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.base.util.ToastUtil;

class DownloadFailRunnable implements Runnable {
    final RealNameDialogHolder holder;

    DownloadFailRunnable(RealNameDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!FuseLoginManager.hasStoragePermission(holder.manager)) {
            ToastUtil.toastInfo(holder.activity, "下载失败，请检查存储权限是否为允许");
        }
    }
}
