package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;

/**
 * Defers startInit with the captured init info to whichever thread runs this.
 */
class FuseSdk$16 implements Runnable {
    final FuseSdk fuseSdk;
    final KKKGameInitInfo val$initInfo;

    FuseSdk$16(FuseSdk fuseSdk, KKKGameInitInfo initInfo) {
        this.fuseSdk = fuseSdk;
        this.val$initInfo = initInfo;
    }

    @Override
    public void run() {
        FuseSdk.startInit(this.fuseSdk, this.val$initInfo);
    }
}
