package json;

/**
 * A key of the per-descriptor schema cache. Keys compare by identity, so each key names one kind
 * of cached value.
 */
public final class DescriptorKey {
    public final String name;

    public DescriptorKey(String name) {
        this.name = name;
    }
}
