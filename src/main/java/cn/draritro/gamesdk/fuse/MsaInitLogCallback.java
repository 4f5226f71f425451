/*
 * Receives the MSA initialization result and only logs it under the INIT log mode; neither success
 * nor error changes any state or starts further calls.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.tools.msa.MsaInitCallback;

class MsaInitLogCallback implements MsaInitCallback {
    final FuseSdk sdk;

    MsaInitLogCallback(FuseSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void success(String msg) {
        Logger.d(LogMode.INIT, "init msa success : " + msg);
    }

    @Override
    public void error(int code, String msg) {
        Logger.d(LogMode.INIT, " msa error ，code :" + code + ", msg :" + msg);
    }
}
