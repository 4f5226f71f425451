// Stand-in for the maker's tools library interface cn.draritro.tools.download2.DownloadJobListener:
// told of a DownloadJob's progress and state changes, on the main thread.
package cn.draritro.tools.download2;

public interface DownloadJobListener {
    /** Called as bytes arrive, with the number of bytes downloaded so far. */
    void onDownloading(DownloadJob job, long downloaded);

    /** Called when the job changes state (see the DownloadJob.STATE_* values). */
    void onDownloadStateChanged(DownloadJob job, int state);
}
