/*
 * Delayed step after the thumbnail download: hides progress and starts the share from the
 * manager's shareInfo, reached through the owning callbacks.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.fuse.util.share.ShareData;

class ShareThumbRunnable implements Runnable {

	final ShareThumbCallback owner;

	ShareThumbRunnable(ShareThumbCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ShareData.hideProgress();
		ShareData.startShare(owner.owner.manager.shareInfo);
	}
}
