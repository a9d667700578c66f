package stream;

/**
 * One entry of an HLS stream list: the text shown and the stream it stands for.
 */
public final class FilterOption {

    public final String label;
    public final Filter filter;

    public FilterOption(String label, Filter filter) {
        this.label = label;
        this.filter = filter;
    }
}
