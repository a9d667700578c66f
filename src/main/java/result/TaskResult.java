package result;

/**
 * A labelled result with its time in microseconds; C.TIME_UNSET
 * (-9223372036854775807) when the time is unknown.
 */
public final class TaskResult {

    public final long timestamp;
    public final String label;

    public TaskResult(long timestamp, String label) {
        this.timestamp = timestamp;
        this.label = label;
    }
}
