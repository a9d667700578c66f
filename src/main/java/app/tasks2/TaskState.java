package app.tasks2;

/**
 * A provisioning request a DRM session sends to the license server: the request body and the
 * server URL.
 */
public final class TaskState {
    public final byte[] data;
    public final String defaultUrl;

    public TaskState(byte[] data, String defaultUrl) {
        this.data = data;
        this.defaultUrl = defaultUrl;
    }
}
