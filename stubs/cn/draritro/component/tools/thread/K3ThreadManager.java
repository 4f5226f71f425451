// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: a shared worker pool for background work.
package cn.draritro.component.tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class K3ThreadManager {

    private static final K3ThreadManager INSTANCE = new K3ThreadManager();

    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "k3-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private K3ThreadManager() {
    }

    public static K3ThreadManager get() {
        return INSTANCE;
    }

    /** Runs the command on a worker thread (idle workers are reused). */
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
