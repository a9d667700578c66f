package registry;

import container.ComponentContainer;

/**
 * Builds one component from the components it depends on.
 */
public interface ComponentFactory {

    Object getComponents(ComponentContainer container);
}
