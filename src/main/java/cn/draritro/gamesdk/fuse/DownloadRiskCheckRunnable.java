/*
 * Wraps the risk check of the listener's FuseSdk in a Runnable, so it runs on whichever thread the
 * Runnable is posted to.
 */
package cn.draritro.gamesdk.fuse;

class DownloadRiskCheckRunnable implements Runnable {
    final UpdateDownloadListener parent;

    DownloadRiskCheckRunnable(UpdateDownloadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Calls isRiskPassed and discards the result.
        FuseSdk.isRiskPassed(parent.fuseSdk);
    }
}
