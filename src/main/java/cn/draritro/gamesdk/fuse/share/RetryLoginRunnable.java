/*
 * Runnable that retries the server login using the channel session data saved at the last channel
 * login, reporting the result to the holder's response.
 */
package cn.draritro.gamesdk.fuse.share;

class RetryLoginRunnable implements Runnable {
    final LoginRetryHolder holder;

    RetryLoginRunnable(LoginRetryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        FuseLoginManager.startRetry(holder.manager, holder.activity, FuseLoginManager.resolveSession(holder.manager), holder.response);
    }
}
