package cancellation;

/**
 * A cancellation shared by cooperating threads: once cancelled it stays cancelled, and every
 * thread sees it at its next check.
 */
public final class CancelFlag {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
