package app.support;

/**
 * A library name and version registered as a component; the user-agent publisher (Provider) is
 * built over all of them.
 */
public final class Qualifier {

    public final String libraryName;
    public final String version;

    public Qualifier(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
}
