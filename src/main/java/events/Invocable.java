package events;

/**
 * An event delivered to each registered listener in turn (like media3's ListenerSet.Event).
 */
public interface Invocable {
    void invoke(Object listener);
}
