package cn.draritro.gamesdk.fuse;

class FuseSdk$18$1 implements Runnable {
    final FuseSdk$18 parent;

    FuseSdk$18$1(FuseSdk$18 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Calls isRiskPassed and discards the result.
        FuseSdk.isRiskPassed(parent.fuseSdk);
    }
}
