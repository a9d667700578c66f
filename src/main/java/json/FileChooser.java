package json;

/**
 * The toolbar's page-load progress bar and whether it may show: the chrome client sets the
 * progress, and the bar stays hidden at 0 and at the maximum, or while showing is off.
 */
public final class FileChooser {
    /** The toolbar's ProgressBar. */
    public Object progressBar;
    public boolean enabled;
}
