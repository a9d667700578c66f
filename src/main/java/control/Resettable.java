package control;

/**
 * Something that can be brought back to its configured state.
 */
public interface Resettable {

    void reset();
}
