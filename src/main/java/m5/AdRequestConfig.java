package m5;

/**
 * Supplies a value when asked (TypedHolder asks it for the ad configuration it binds to a
 * context).
 */
public interface AdRequestConfig {
    Object get();
}
