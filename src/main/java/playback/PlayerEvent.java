package playback;

/**
 * One player event, delivered to each listener in turn.
 */
public interface PlayerEvent {

    /** Tells listener about this event for player. */
    void invoke(PlayerListener listener, PlayerBase player);
}
