package cn.draritro.gamesdk.fuse.share;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;

class ShareThumbCallback implements K3RequestCallback {

	final ShareByIdCallback owner;

	ShareThumbCallback(ShareByIdCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(K3ResultInfo result) {
		// The share starts only after a successful thumbnail download. Its result data becomes the
		// local imagePath. A failed download ends like no share content: progress hidden, -1.
		if (result.code == 0) {
			owner.manager.shareInfo.imagePath = result.data;
			// 延时300毫秒后发起分享
			K3MainThreadExecutor.executeDelayed(new ShareThumbRunnable(this), 300);
		} else {
			owner.manager.showNoShareContent(owner.activity, owner.callback);
		}
	}
}
