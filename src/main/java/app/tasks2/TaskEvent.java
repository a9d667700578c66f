package app.tasks2;

/**
 * A request handed to a session's worker thread: its id, whether it may be retried, when it
 * started (elapsed realtime, ms) and the request itself.
 */
public final class TaskEvent {
    public final long taskId;
    public final boolean allowRetry;
    public final long startTimeMs;
    public final Object request;

    public TaskEvent(long taskId, boolean allowRetry, long startTimeMs, Object request) {
        this.taskId = taskId;
        this.allowRetry = allowRetry;
        this.startTimeMs = startTimeMs;
        this.request = request;
    }
}
