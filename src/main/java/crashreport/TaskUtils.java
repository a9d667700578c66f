package crashreport;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Waits for a Task, also on the main thread (where Tasks.await refuses to block).
 */
public final class TaskUtils {
    /** The longest the crash reporter waits for a task, in seconds. */
    public static final int TIMEOUT_SECONDS = 4;

    private TaskUtils() {
    }

    /**
     * Returns the task's result once it completes. A failed task throws its exception wrapped in
     * an ExecutionException, a cancelled one an IllegalStateException,
     * and a task still running after TIMEOUT_SECONDS a TimeoutException.
     */
    public static <T> T await(Task<T> task) throws InterruptedException, TimeoutException, ExecutionException {
        CountDownLatch latch = new CountDownLatch(1);
        task.continueWith(Runnable::run, finished -> {
            latch.countDown();
            return null;
        });
        if (!latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw new TimeoutException("Timed out waiting for the task");
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new IllegalStateException("Task was cancelled");
        }
        throw new ExecutionException(task.getException());
    }
}
