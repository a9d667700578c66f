package sinks;

/**
 * One entry of a sequence: its position and its value, as a Sink receives them.
 */
public final class Entry {

    public final int index;

    public final Object value;

    public Entry(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
