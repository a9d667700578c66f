package crashsettings;

import org.json.JSONObject;

/**
 * The crash-report settings in force when an uncaught exception is reported: the settings
 * document last fetched for the app, empty until one arrives.
 */
public final class CrashSettings {

    public JSONObject values = new JSONObject();
}
