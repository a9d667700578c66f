package crashreport;

import java.util.HashMap;

import crashsettings.SettingsRequest;

import http.TaskCallback;

/**
 * Builds the crash-report settings request: its query parameters and its identifying headers.
 * httpClient is the client the request is sent with.
 */
public final class IdGenerator {

    public final Object httpClient;

    public IdGenerator(Object httpClient) {
        this.httpClient = httpClient;
    }

    /** build_version, display_version and source, plus instance when there is one. */
    public static HashMap buildQueryParams(SettingsRequest info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("build_version", info.buildVersion);
        params.put("display_version", info.displayVersion);
        params.put("source", Integer.toString(info.source));
        if (info.instanceId != null && !info.instanceId.isEmpty()) {
            params.put("instance", info.instanceId);
        }
        return params;
    }

    /** The headers naming the app and the device; values that are null are left out. */
    public static void applyHeaders(TaskCallback request, SettingsRequest info) {
        HashMap headers = (HashMap) request.headers;
        putIfNotNull(headers, "X-CRASHLYTICS-GOOGLE-APP-ID", info.googleAppId);
        putIfNotNull(headers, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        putIfNotNull(headers, "Accept", "application/json");
        putIfNotNull(headers, "X-CRASHLYTICS-DEVICE-MODEL", info.deviceModel);
        putIfNotNull(headers, "X-CRASHLYTICS-OS-BUILD-VERSION", info.osBuildVersion);
        putIfNotNull(headers, "X-CRASHLYTICS-OS-DISPLAY-VERSION", info.osDisplayVersion);
        putIfNotNull(headers, "X-CRASHLYTICS-INSTALLATION-ID", info.installId);
    }

    private static void putIfNotNull(HashMap headers, String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }
}
