/*
 * Holds one non-null object given at construction and returns that same object from every get.
 */
package app.inject;

/**
 * Provides the one instance it was created with.
 */
public final class InstanceFactory implements ValueFactory {
    public final Object instance;

    public InstanceFactory(Object instance) {
        // Rejecting null here guarantees get never returns null.
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
