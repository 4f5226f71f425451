package cn.draritro.gamesdk.fuse;

class FuseSdk$17$1 implements Runnable {
    final FuseSdk$17 parent;

    FuseSdk$17$1(FuseSdk$17 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Calls isRiskPassed and discards the result.
        FuseSdk.isRiskPassed(parent.fuseSdk);
    }
}
