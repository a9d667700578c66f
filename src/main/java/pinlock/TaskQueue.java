package pinlock;

/**
 * Closes the PIN screen; PinLockBaseActivity.closeOnUiThread runs it on the UI thread.
 */
public final class TaskQueue implements Runnable {
    public final PinLockBaseActivity activity;

    public TaskQueue(PinLockBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
