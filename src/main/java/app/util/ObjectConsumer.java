package app.util;

/**
 * An action applied to a given object (a player, its wrapper or a listener).
 */
public interface ObjectConsumer {
    void accept(Object target);
}
