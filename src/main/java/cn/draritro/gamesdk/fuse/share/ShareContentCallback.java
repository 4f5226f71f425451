/*
 * Download callback that, on code 0, writes the data into ShareData's own shareInfo as imageData.
 * After 300 ms it hides progress and starts the share with the WeChat scene from
 * getShareParam(owner.shareType). A non-zero code schedules nothing.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.fuse.util.share.ShareData;

class ShareContentCallback implements K3RequestCallback {

	final ShareByIdCallback owner;

	ShareContentCallback(ShareByIdCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(K3ResultInfo result) {
		if (result.code == 0) {
			ShareData.shareInfo.imageData = result.data;
			// 延时300毫秒后发起分享
			K3MainThreadExecutor.executeDelayed(new Runnable() {

				@Override
				public void run() {
					ShareData.hideProgress();
					ShareData.startShare(ShareData.shareInfo,
							ShareManager.getShareParam(owner.shareType));
				}
			}, 300);
		}
	}
}
