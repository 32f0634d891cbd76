package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background pool; made again when it is missing or shut down.
 */
public final class ExecutorHolder {
    public static ExecutorService executor;

    public static synchronized void execute(Runnable task) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(task);
    }
}
