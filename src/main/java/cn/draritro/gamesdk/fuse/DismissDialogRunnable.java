/*
 * Runnable that dismisses the SDK's loading dialog, so that the dismissal can be posted to the UI
 * thread.
 */
package cn.draritro.gamesdk.fuse;

class DismissDialogRunnable implements Runnable {
    final FuseSdk sdk;

    DismissDialogRunnable(FuseSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        FuseSdk.getLoadingDialog(sdk).dismiss();
    }
}
