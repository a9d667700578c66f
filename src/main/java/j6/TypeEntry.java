package j6;

/**
 * One registered conversion of a type registry (Glide's ResourceDecoderRegistry entry, private
 * there): what it converts from, what it gives, and what does the conversion.
 */
public final class TypeEntry {

    public final Class from;
    public final Class to;
    public final Object decoder;

    public TypeEntry(Class from, Class to, Object decoder) {
        this.from = from;
        this.to = to;
        this.decoder = decoder;
    }
}
