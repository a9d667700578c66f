package container;

import java.util.Set;

/**
 * What a component factory is given when it builds its component (as in Firebase's component
 * registrars): the other components it may depend on, looked up by type.
 */
public interface ComponentContainer {

    /** Every registered component of the given type; empty when there is none. */
    Set getSet(Class type);
}
