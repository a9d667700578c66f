package callback;

/**
 * Carries the request a list choice completes: LinkSelectionListener reads the launcher and the
 * item from it when a quality is chosen. kind tells which dialog it serves (10: the quality
 * list).
 */
public final class ItemCallback {

    public final Object request;
    public final int kind;

    public ItemCallback(Object request, int kind) {
        this.request = request;
        this.kind = kind;
    }
}
