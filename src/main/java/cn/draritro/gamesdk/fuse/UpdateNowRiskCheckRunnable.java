/*
 * Runnable that calls FuseSdk.isRiskPassed on the FuseSdk held by its UpdateNowClickListener,
 * keeping no state of its own.
 */
package cn.draritro.gamesdk.fuse;

class UpdateNowRiskCheckRunnable implements Runnable {
    final UpdateNowClickListener parent;

    UpdateNowRiskCheckRunnable(UpdateNowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Calls isRiskPassed and discards the result.
        FuseSdk.isRiskPassed(parent.fuseSdk);
    }
}
