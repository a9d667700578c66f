package sinks;

/**
 * Receives the entries of a sequence one by one: the entry's index, its value and the extra int
 * sent with it.
 */
public interface Sink {

    void dispatch(int index, Object value, int extra);
}
