package values;

/**
 * The value a default-type supplier hands out, a new one per call.
 */
public final class DefaultInstance {
}
