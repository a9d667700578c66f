package screens;

/**
 * Names the app's screens are logged under.
 */
public final class ScreenNames {

    /** The downloaded-files view. */
    public static final String FILE_VIEW = "files";

    private ScreenNames() {
    }
}
