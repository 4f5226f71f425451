/*
 * Delayed step that hides progress and shares ShareData.shareInfo, passing the WeChat scene that
 * getShareParam derives from the owner's shareType.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.fuse.util.share.ShareData;

class ShareContentRunnable implements Runnable {

	final ShareByIdCallback owner;

	ShareContentRunnable(ShareByIdCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ShareData.hideProgress();
		ShareData.startShare(ShareData.shareInfo, ShareManager.getShareParam(owner.shareType));
	}
}
