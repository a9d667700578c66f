package pairs;

import java.util.Objects;

/**
 * Two values kept together, compared and hashed by both (a pair in the Kotlin sense): for example
 * a list of sources with the list of the other sources, a status code with its detail, or a file
 * with its copy.
 */
public final class SourceGroup {

    public final Object first;

    public final Object second;

    public SourceGroup(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SourceGroup)) {
            return false;
        }
        SourceGroup pair = (SourceGroup) other;
        return Objects.equals(this.first, pair.first) && Objects.equals(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode()) * 31
                + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
