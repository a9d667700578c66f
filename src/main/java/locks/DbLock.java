package locks;

/**
 * The one lock of the app's database state: the stores' in-memory copies and their queued writes
 * change only while it is held, so a check and the change it leads to happen as one step. The
 * callers name it by what they guard; every name is the same object.
 */
public final class DbLock {

    public static final Object lock = new Object();

    public static final Object LOCK = lock;
    public static final Object primaryLock = lock;
    public static final Object bookmarkLock = lock;
    public static final Object bookmarksLock = lock;
    public static final Object shortcutsLock = lock;
    public static final Object historyLock = lock;
    public static final Object downloadsLock = lock;
    public static final Object subscriptionLock = lock;
    public static final Object tabLock = lock;

    private DbLock() {
    }
}
