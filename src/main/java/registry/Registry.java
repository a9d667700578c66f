package registry;

import factory.DefaultFactory;

/**
 * The process-wide factory registry: the application registers its default factory once at
 * start (an already registered one is kept). Nothing in the app reads it back yet.
 */
public final class Registry {

    /** Reading it loads the class, so the registry exists before the factory is set. */
    public static final Registry instance = new Registry();

    /** The registered factory; set under the class lock. */
    public static DefaultFactory factory;

    private Registry() {
    }
}
