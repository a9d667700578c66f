package app.tasks;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs short blocking reads off the calling thread with a time limit, so a stalled server cannot
 * hold the caller. A task's bytes come back as UTF-8 text.
 */
public final class TaskRunner {

    public static final TaskRunner INSTANCE = new TaskRunner();

    /** How long run waits for a task, in milliseconds. */
    public static final long TIMEOUT_MILLIS = 3000L;

    private final ExecutorService executor;

    private TaskRunner() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "taskRunner");
                    thread.setDaemon(true);
                    return thread;
                });
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    /**
     * Runs task and returns its result; a byte array result is decoded as UTF-8 text. A task that
     * does not finish within {@link #TIMEOUT_MILLIS} is cancelled and TimeoutException is thrown;
     * the task's own failure is thrown as its ExecutionException.
     */
    public Object run(Callable task) throws Exception {
        Future future = executor.submit(task);
        Object result;
        try {
            result = future.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            throw e;
        }
        if (result instanceof byte[]) {
            return new String((byte[]) result, StandardCharsets.UTF_8);
        }
        return result;
    }
}
