/*
 * Delayed step that hides the share progress and starts the share from the manager's current
 * shareInfo, without a scene parameter.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.fuse.util.share.ShareData;

class ShareByIdRunnable implements Runnable {

	final ShareByIdCallback owner;

	ShareByIdRunnable(ShareByIdCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ShareData.hideProgress();
		ShareData.startShare(owner.manager.shareInfo);
	}
}
