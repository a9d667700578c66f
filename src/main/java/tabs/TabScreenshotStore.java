package tabs;

/**
 * The screenshots of browser tabs kept as files; LOCK guards reading, writing and removing them.
 */
public final class TabScreenshotStore {

    public static final Object LOCK = new Object();

    private TabScreenshotStore() {
    }
}
