// Stand-in for the maker's tools library class cn.draritro.tools.download2.DownloadJob:
// downloads one URL over HTTP to a file on a worker thread, reporting progress and states
// (STATE_DONE = 4, STATE_FAILED = 5) to its listener on the main thread.
package cn.draritro.tools.download2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadJob {
    private static final String TAG = "DownloadJob";

    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    private final String url;
    private final File file;
    private final DownloadJobListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile int state = STATE_WAITING;
    private volatile long downloaded;
    private volatile long total;

    public DownloadJob(String url, File file, DownloadJobListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    /** Percentage 0-100; 0 while the size is unknown. */
    public int getProgress() {
        if (state == STATE_DONE) {
            return 100;
        }
        if (total <= 0) {
            return 0;
        }
        return (int) (downloaded * 100 / total);
    }

    /** Starts the download on its own thread; a job already running or done is left alone. */
    public synchronized void start() {
        if (state == STATE_DOWNLOADING || state == STATE_DONE) {
            return;
        }
        setState(STATE_DOWNLOADING);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "download-job");
        thread.setDaemon(true);
        thread.start();
    }

    private void download() {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        File tmp = new File(file.getPath() + ".tmp");
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            total = conn.getContentLength();
            downloaded = 0;
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            int lastProgress = -1;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                downloaded += n;
                int progress = getProgress();
                if (progress != lastProgress || total <= 0) {
                    lastProgress = progress;
                    postDownloading(downloaded);
                }
            }
            out.close();
            out = null;
            if (total > 0 && downloaded != total) {
                throw new java.io.IOException("incomplete: " + downloaded + "/" + total);
            }
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                throw new java.io.IOException("rename failed: " + file);
            }
            total = downloaded;
            setState(STATE_DONE);
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " failed: " + e);
            tmp.delete();
            setState(STATE_FAILED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postDownloading(final long bytes) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloading(DownloadJob.this, bytes);
            }
        });
    }

    private void setState(final int newState) {
        state = newState;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStateChanged(DownloadJob.this, newState);
            }
        });
    }
}
