package wrapper;

/**
 * An object that wraps another one and hands its work to it.
 */
public interface Component {

    /** The wrapped object. */
    Object getDelegate();
}
