/*
 * Holds the process-wide RemoteConfigApi, created as a RemoteConfig when the class loads.
 */
package app.config2;


public abstract class ConfigProvider {
    public static RemoteConfigApi configInstance;

    static {
        configInstance = new RemoteConfig();
    }

}
