package results;

import java.io.Serializable;

/**
 * Receives the results of a pending {@link Request}, each with the position it belongs to.
 */
public interface ResultCallback {

    void deliver(int position, Serializable result);
}
