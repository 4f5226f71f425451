/*
 * Request callback that ignores its ResultInfo and resumes init through FuseSdk.continueInit,
 * using the FuseSdk held by the enclosing HaltNoticeCallback.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

class HaltNoticeContinueCallback implements IRequestCallback {
    final HaltNoticeCallback parent;

    HaltNoticeContinueCallback(HaltNoticeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ResultInfo info) {
        FuseSdk.continueInit(this.parent.fuseSdk);
    }
}
