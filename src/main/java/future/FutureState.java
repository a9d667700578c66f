package future;

/**
 * The fields of a settable future that are changed by compare-and-set: its result, the
 * listeners to run on completion and the threads waiting in get.
 */
public class FutureState {
    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;
}
