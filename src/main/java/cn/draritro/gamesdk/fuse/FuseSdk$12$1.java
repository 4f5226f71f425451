package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

/**
 * Resumes init on any response; the result info is ignored.
 */
class FuseSdk$12$1 implements IRequestCallback {
    final FuseSdk$12 parent;

    FuseSdk$12$1(FuseSdk$12 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ResultInfo info) {
        FuseSdk.continueInit(this.parent.fuseSdk);
    }
}
