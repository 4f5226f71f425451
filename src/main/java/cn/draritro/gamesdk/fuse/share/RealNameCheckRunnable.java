/*
 * Runnable that reopens the real-name verification flow with the manager, activity and response
 * held in its RealNameHolder.
 */
package cn.draritro.gamesdk.fuse.share;

class RealNameCheckRunnable implements Runnable {
    final RealNameHolder holder;

    RealNameCheckRunnable(RealNameHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        FuseLoginManager.startRealNameCheck(holder.manager, holder.activity, holder.response);
    }
}
