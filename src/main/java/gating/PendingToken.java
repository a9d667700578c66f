package gating;

/**
 * Marks one posted retry message, so a chain can ask its handler whether that message is still
 * queued (Handler.hasMessages(0, token)) and remove exactly it. Each token is its own identity.
 */
public final class PendingToken {
}
