/*
 * Runnable that defers FuseSdk.startInit, handing it the FuseSdk and the game's init info captured
 * at construction so the start can run later on whatever thread executes it.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;

class StartInitRunnable implements Runnable {
    final FuseSdk fuseSdk;
    final KKKGameInitInfo gameInitInfo;

    StartInitRunnable(FuseSdk fuseSdk, KKKGameInitInfo gameInitInfo) {
        this.fuseSdk = fuseSdk;
        this.gameInitInfo = gameInitInfo;
    }

    @Override
    public void run() {
        FuseSdk.startInit(this.fuseSdk, this.gameInitInfo);
    }
}
