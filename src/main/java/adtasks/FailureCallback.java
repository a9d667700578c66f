package adtasks;

/**
 * Told when a task run for an ad SDK fails, with the failure.
 */
public interface FailureCallback {

    void onFailure(Throwable error);
}
