package factory;

/**
 * The default factory the application registers in the Registry at start (kind 9).
 */
public final class DefaultFactory {

    public final int kind;

    public DefaultFactory(int kind) {
        this.kind = kind;
    }
}
