package provider;

import container.ComponentContainer;

/**
 * Builds one component from the components a container offers (a component factory).
 */
public interface ComponentProvider {

    Object provide(ComponentContainer container);
}
