/*
 * Request callback that ignores its response and resumes the SDK's init by passing the holder's
 * sdk to FuseSdk.continueInit.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

class ContinueInitCallback implements IRequestCallback {
    final ContinueInitHolder parent;

    ContinueInitCallback(ContinueInitHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ResultInfo info) {
        FuseSdk.continueInit(parent.sdk);
    }
}
