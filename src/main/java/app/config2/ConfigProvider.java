package app.config2;

import app.common.ObjectFactory;

public abstract class ConfigProvider {
    /**
     * One shared instance created at class load; callers read this field.
     */
    public static RemoteConfigApi configInstance;

    static {
        configInstance = new ObjectFactory(29);
    }

}
