// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: repeating tasks on a scheduled pool.
package cn.draritro.component.tools.schedule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * cancel() stops the tasks scheduled so far; the worker can schedule again afterwards.
 */
public class K3ScheduledWorker {

    private final ScheduledExecutorService executor;
    private final List<ScheduledFuture<?>> tasks = new ArrayList<>();

    public K3ScheduledWorker(int threads) {
        executor = Executors.newScheduledThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "k3-scheduled");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Runs the command after initialDelay, then every period. */
    public synchronized void invokeAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        tasks.add(executor.scheduleAtFixedRate(command, initialDelay, period, unit));
    }

    public synchronized void cancel() {
        for (ScheduledFuture<?> task : tasks) {
            task.cancel(false);
        }
        tasks.clear();
    }
}
