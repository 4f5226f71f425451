package cn.draritro.gamesdk.fuse.share;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;

class ShareImageCallback implements K3RequestCallback {

	final ShareByIdCallback owner;

	ShareImageCallback(ShareByIdCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(K3ResultInfo result) {
		// Stores the downloaded data on the shared ShareInfo. A failure leaves imageData unset.
		if (result.code == 0) {
			owner.manager.shareInfo.imageData = result.data;
		}
	}
}
