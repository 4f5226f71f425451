package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

/**
 * Resumes init on any response, ignoring the result.
 */
class FuseSdk$13$1 implements IRequestCallback {
    final FuseSdk$13 parent;

    FuseSdk$13$1(FuseSdk$13 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ResultInfo info) {
        FuseSdk.continueInit(this.parent.fuseSdk);
    }
}
