package app.concurrent;

/**
 * A result that is already there: value is what the computation produced.
 */
public final class ResolvedFuture {
    public final Object value;

    public ResolvedFuture(Object value) {
        this.value = value;
    }
}
