package app.tasks2;

import android.os.Handler;

/**
 * A DRM session waiting for device provisioning. The provisioning manager asks it for the
 * provisioning request (factory), posts that to its handler, and reports a failure back through
 * deliverError.
 */
public final class TaskRequest {
    public final StateFactory factory;
    public final Handler handler;
    /** The provisioning request in flight, set when this session's provisioning starts. */
    public TaskState state;
    public Exception lastError;
    public int errorSource;

    public TaskRequest(StateFactory factory, Handler handler) {
        this.factory = factory;
        this.handler = handler;
    }

    /**
     * Ends the wait with an error; the pending provisioning request is dropped. errorSource 1 means
     * thrown by MediaDrm, 3 that provisioning itself failed.
     */
    public void deliverError(Exception error, int errorSource) {
        this.state = null;
        this.lastError = error;
        this.errorSource = errorSource;
    }

    /** Builds a fresh provisioning request, e.g. from MediaDrm.getProvisionRequest(). */
    public interface StateFactory {
        TaskState createState();
    }
}
