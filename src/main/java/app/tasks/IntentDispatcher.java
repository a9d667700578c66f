package app.tasks;

/**
 * Base of the file operations (copy or move, concatenation): messages is what the operation
 * reports its failures through (the screen's StorageAccess messages or an error handler).
 */
public abstract class IntentDispatcher {

    public final Object messages;

    protected IntentDispatcher(Object messages) {
        this.messages = messages;
    }
}
