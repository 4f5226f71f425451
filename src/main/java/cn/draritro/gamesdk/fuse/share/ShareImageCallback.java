package cn.draritro.gamesdk.fuse.share;

import android.text.TextUtils;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;

class ShareImageCallback implements K3RequestCallback {

	final ShareByIdCallback owner;

	ShareImageCallback(ShareByIdCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(K3ResultInfo result) {
		// Stores the downloaded data on the shared ShareInfo. A failure leaves imageData unset.
		// Without a thumbnail the share starts once this download has ended.
		if (result.code == 0) {
			owner.manager.shareInfo.imageData = result.data;
		}
		if (TextUtils.isEmpty(owner.manager.shareInfo.thumbUrl)) {
			// 延时300毫秒后发起分享
			K3MainThreadExecutor.executeDelayed(new ShareByIdRunnable(owner), 300);
		}
	}
}
