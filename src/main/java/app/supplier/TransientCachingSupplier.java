package app.supplier;

/**
 * Like CachingSupplier for delegates that are not serializable: the delegate is asked once and
 * then dropped, so whatever it holds can be collected.
 */
public final class TransientCachingSupplier implements ValueSupplier {
    private volatile ValueSupplier delegate;
    private Object value;

    public TransientCachingSupplier(ValueSupplier delegate) {
        if (delegate == null) {
            throw new NullPointerException("delegate");
        }
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (delegate != null) {
            synchronized (this) {
                ValueSupplier current = delegate;
                if (current != null) {
                    Object result = current.get();
                    value = result;
                    delegate = null;
                    return result;
                }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        ValueSupplier current = delegate;
        return "Suppliers.memoize(" + (current == null ? "<supplier that returned " + value + ">" : current) + ")";
    }
}
