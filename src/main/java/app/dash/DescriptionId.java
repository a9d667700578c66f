/*
 * Value object that pairs a description with a TrackId and compares by both fields.
 */
package app.dash;

public final class DescriptionId {
    public final String description;
    public final TrackId id;

    public DescriptionId(String description, TrackId id) {
        this.description = description;
        this.id = id;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so only another DescriptionId can match.
        if (obj == null || obj.getClass() != DescriptionId.class) {
            return false;
        }
        final DescriptionId other = (DescriptionId) obj;
        return app.objects.ObjectUtils.areEqual(this.description, other.description)
            && app.objects.ObjectUtils.areEqual(this.id, other.id);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes only the id, which agrees with equals because equal objects always have equal
        // ids.
        return this.id.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return new StringBuilder().append("description: ")
                .append(this.description)
                .append(", id: ")
                .append(this.id)
                .toString();
    }
}
