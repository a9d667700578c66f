package provider;

/**
 * A reference that is set once its value exists and read by those handed the holder before that
 * (the tab controllers and their tabs read the browser container from it).
 */
public final class ProviderHolder {
    public Object value;
}
