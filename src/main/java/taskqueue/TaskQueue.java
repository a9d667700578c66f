package taskqueue;

import java.util.concurrent.LinkedBlockingQueue;

import app.analytics.AnalyticsReporter;
import database.DatabaseHelper;
import locks.DbLock;

/**
 * The database's write queue: the stores change their in-memory copies at once and post the
 * matching writes here; one background thread runs them in order against the writable database,
 * each under the database lock. A failing write is logged and the queue goes on.
 */
public final class TaskQueue {
    private static TaskQueue instance;

    /** The writes not yet run (the download store checks its length to slow down). */
    public final LinkedBlockingQueue<DatabaseOperation> queue = new LinkedBlockingQueue<>();

    private TaskQueue() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, "DatabaseWriteQueue");
        worker.setDaemon(true);
        worker.start();
    }

    public static synchronized TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public void post(DatabaseOperation operation) {
        queue.add(operation);
    }

    private void drain() {
        while (true) {
            DatabaseOperation operation;
            try {
                operation = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                synchronized (DbLock.lock) {
                    operation.execute(DatabaseHelper.getInstance().getWritableDatabase());
                }
            } catch (RuntimeException e) {
                AnalyticsReporter.logError(e);
            }
        }
    }
}
