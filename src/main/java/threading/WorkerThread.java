package threading;

import android.os.Process;

/**
 * A pool thread that lowers itself to background priority before running its task, so image and
 * playlist work does not compete with the UI thread. kind 2 is one step more favourable than plain
 * background priority; other kinds use plain background priority.
 */
public final class WorkerThread extends Thread {

    public final int kind;

    public WorkerThread(Runnable runnable, int kind) {
        super(runnable);
        this.kind = kind;
    }

    @Override
    public void run() {
        int priority = Process.THREAD_PRIORITY_BACKGROUND;
        if (kind == 2) {
            priority += Process.THREAD_PRIORITY_MORE_FAVORABLE;
        }
        Process.setThreadPriority(priority);
        super.run();
    }
}
