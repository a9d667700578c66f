package settingsfetch;

/**
 * One fetch of the crash-report settings: the request to send and the client (an IdGenerator
 * holding the HTTP client) it is sent with. DispatchCallable kind 10 runs it.
 */
public final class SettingsFetchTask {

    public final Object request;
    public final Object client;

    public SettingsFetchTask(Object request, Object client) {
        this.request = request;
        this.client = client;
    }
}
