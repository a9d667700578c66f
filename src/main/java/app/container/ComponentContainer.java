package app.container;

/**
 * The request a network filter is matched against: its address and that address's fingerprint,
 * the request's type flags, and the page host that made it with its fingerprint. kind tells the
 * creator's use (1: a request checked by FilterSet).
 */
public final class ComponentContainer {

    public final int kind;

    public Object requestUrl;

    public Object requestFingerPrint;

    public Object requestFlags;

    public Object sourceHost;

    public Object sourceHostFingerPrint;

    public ComponentContainer(int kind) {
        this.kind = kind;
    }
}
