/*
 * Handles the server response for a share by id. A failure code, an empty body, a literal "[]"
 * body or unparsable data all end in showNoShareContent. Otherwise the parsed ShareInfo becomes
 * the manager's shared shareInfo and gets the caller's shareType, plus a tracked link when it has
 * a shareUrl. It then hands off to ShareImageCallback, ShareThumbCallback or a delayed
 * ShareByIdRunnable, and one of them starts the share.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.fuse.entity.ShareInfo;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;

class ShareByIdCallback implements K3RequestCallback {

	final ShareManager manager;
	final Activity activity;
	final KKKCallback callback;
	final int shareType;

	ShareByIdCallback(ShareManager manager, Activity activity, KKKCallback callback, int shareType) {
		this.manager = manager;
		this.activity = activity;
		this.callback = callback;
		this.shareType = shareType;
	}

	@Override
	public void onResponse(K3ResultInfo result) {
		// A null result is rejected here, before its code is read below.
		if (result == null || TextUtils.isEmpty(result.data)) {
			manager.showNoShareContent(activity, callback);
			return;
		}
		if (result.code == 0) {
			// "[]" is an empty JSON array with no share entry, so it counts as no content even
			// with code 0.
			if(TextUtils.equals(result.data, "[]")){
				manager.showNoShareContent(activity, callback);
				return;
			}
			manager.shareInfo = ShareInfo.parse(result.data);
			if(manager.shareInfo == null){
				manager.showNoShareContent(activity, callback);
				return;
			}
			manager.shareInfo.shareType = shareType;

			// The thumbnail download starts the share; without a thumbnail, this download does,
			// and without either, the 300 ms delay below.
			if(!TextUtils.isEmpty(manager.shareInfo.imageUrl)){
				FuseHttpHelper.downloadImage(activity, manager.shareInfo.imageUrl, new ShareImageCallback(this));
			}

			if(!TextUtils.isEmpty(manager.shareInfo.shareUrl)){
				// buildShareUrl returns null when any step inside it throws, which leaves
				// shareLink null.
				manager.shareInfo.shareLink = manager.buildShareUrl(activity, manager.shareInfo);
			}

			if(!TextUtils.isEmpty(manager.shareInfo.thumbUrl)){
				FuseHttpHelper.downloadImage(activity, manager.shareInfo.thumbUrl, new ShareThumbCallback(this));
			} else if(TextUtils.isEmpty(manager.shareInfo.imageUrl)) {
				// 延时300毫秒后发起分享
				K3MainThreadExecutor.executeDelayed(new ShareByIdRunnable(this), 300);
			}
		} else {
			manager.showNoShareContent(activity, callback);
		}
	}
}
