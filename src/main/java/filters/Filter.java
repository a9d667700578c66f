package filters;

/**
 * A rule the resource loader applies to a request before probing it; type says which shared list
 * pair decides (0: FilterLists' includes/excludes, 1: HLS segment patterns that are not
 * auto-playlists).
 */
public final class Filter {
    public final int type;

    public Filter(int type) {
        this.type = type;
    }
}
