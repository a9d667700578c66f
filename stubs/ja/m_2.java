// Stand-in for Firebase components' Lazy (shrunk to ja.m_2 in the app's code): a value made on
// first get() by its provider and kept from then on. ExecutorsRegistrar's executors are held in
// these.
package ja;

import java.util.concurrent.Callable;

public final class m_2<T> {

    private final Callable<T> provider;
    private volatile T value;

    public m_2(Callable<T> provider) {
        this.provider = provider;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    try {
                        result = provider.call();
                    } catch (Exception e) {
                        throw new IllegalStateException("Lazy value could not be created", e);
                    }
                    value = result;
                }
            }
        }
        return result;
    }
}
