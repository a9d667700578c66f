package playback;

/**
 * A player as its listeners see it: the object {@link PlayerEvent}s report as attached, detached
 * or updated.
 */
public interface PlayerBase {
}
