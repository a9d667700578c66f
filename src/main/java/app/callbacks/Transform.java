package app.callbacks;

/**
 * Turns one value into another, e.g. an element into the text appended for it.
 */
public interface Transform {

    Object invoke(Object value);
}
