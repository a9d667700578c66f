package app.support;

import java.util.Set;

/**
 * Publishes the user agent of the app's components (as Firebase's user-agent publisher): the
 * library versions registered as components and those registered globally (registrar, an
 * ObjectWrapper of kind 0 whose snapshot is the registered set).
 */
public final class Provider {

    public final Set libraryVersions;
    public final ObjectWrapper registrar;

    public Provider(Set libraryVersions, ObjectWrapper registrar) {
        this.libraryVersions = libraryVersions;
        this.registrar = registrar;
    }
}
