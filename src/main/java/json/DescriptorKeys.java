package json;

/**
 * The keys of the per-descriptor schema cache. DEFAULT_KEY holds a descriptor's map of JSON
 * names to element indices.
 */
public final class DescriptorKeys {
    public static final DescriptorKey DEFAULT_KEY = new DescriptorKey("JsonNamesMap");

    private DescriptorKeys() {
    }
}
