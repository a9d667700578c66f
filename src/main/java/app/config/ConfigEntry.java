package app.config;

/**
 * One configuration value kept under a key while a configuration is being put together.
 */
public final class ConfigEntry {
    public final Object value;

    public ConfigEntry(Object value) {
        this.value = value;
    }
}
