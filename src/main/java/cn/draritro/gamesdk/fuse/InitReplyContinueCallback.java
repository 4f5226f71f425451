/*
 * Reaches the FuseSdk through its parent InitReplyCallback and passes it to FuseSdk.continueInit,
 * so both callbacks act on the same SDK instance.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

/**
 * Resumes init on any response, ignoring the result.
 */
class InitReplyContinueCallback implements IRequestCallback {
    final InitReplyCallback parent;

    InitReplyContinueCallback(InitReplyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ResultInfo info) {
        FuseSdk.continueInit(this.parent.fuseSdk);
    }
}
