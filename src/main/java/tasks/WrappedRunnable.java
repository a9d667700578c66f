package tasks;

import android.os.StrictMode;

import app.threads.NamedThreadFactory;

/**
 * Runs a task on a thread made by a {@link NamedThreadFactory} (kind 18): with strictNetwork set
 * the thread may not touch the network, and a throwable the task does not catch goes to the
 * factory's policy instead of killing the thread silently.
 */
public final class WrappedRunnable implements Runnable {

    public final int kind;
    public final NamedThreadFactory factory;
    public final Runnable runnable;
    public final boolean strictNetwork;

    public WrappedRunnable(int kind, NamedThreadFactory factory, Runnable runnable, boolean strictNetwork) {
        this.kind = kind;
        this.factory = factory;
        this.runnable = runnable;
        this.strictNetwork = strictNetwork;
    }

    @Override
    public void run() {
        if (strictNetwork) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectNetwork()
                    .penaltyDeath()
                    .build());
        }
        try {
            runnable.run();
        } catch (Throwable t) {
            factory.policy.handle(t);
        }
    }
}
