/*
 * Value object pairing a link description with its URL, compared by both fields but hashed by url
 * alone.
 */
package media;

import java.util.Objects;

public final class ExternalLink {
    public String description;
    public String url;

    /**
     * Requires the exact same class, so a subclass instance is never equal; null fields compare
     * equal to null.
     */
    @Override public final boolean equals(Object obj) { if (this == obj) { return true; } return obj != null && ExternalLink.class == obj.getClass() && Objects.equals(this.description, ((ExternalLink) obj).description) && Objects.equals(this.url, ((ExternalLink) obj).url); }

    @Override public final String toString() { return "description: " + this.description + ", url: " + this.url; }

    /**
     * Objects that are equal share url, so hashing url alone, or 0 when it is null, stays
     * consistent with equals.
     */
    @Override public final int hashCode() { String str = this.url; return str == null ? 0 : str.hashCode(); }
}
