package value;

/**
 * Marker of the values kind 10 of DispatchHandler passes through unchanged.
 */
public interface Value {
}
