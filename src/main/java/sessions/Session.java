package sessions;

/**
 * The collection session a {@code app.coroutine.ChainFrame} keeps while it is suspended: the
 * scope whose cancellation ends the collection.
 */
public interface Session {
}
