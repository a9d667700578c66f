package c6;

/**
 * A source read through a counted buffer; resetCounter marks everything buffered as read.
 */
public interface ReadableSource {

    void resetCounter();
}
