package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

/**
 * Whatever the response, init resumes; the result info is never read.
 */
class FuseSdk$1$1 implements IRequestCallback {
    final FuseSdk$1 parent;

    FuseSdk$1$1(FuseSdk$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ResultInfo info) {
        FuseSdk.continueInit(parent.this$0);
    }
}
