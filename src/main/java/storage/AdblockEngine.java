package storage;

import app.model.TrackedItem;
import database.DatabaseHelper;
import app.storage.ShortcutStore;

/**
 * Hands out the app's database-backed stores. Each store is created on first use, then kept; a
 * store loads its rows when it is created, so the first call may read the database. The names the
 * callers use for the same store (getDownloadRepository, getFileRepository, ...) are the ones
 * below.
 */
public final class AdblockEngine {

    private static AdblockEngine instance;

    private static DownloadRepository downloadRepository;
    private static DownloadFileRepository fileRepository;
    private static DownloadPartStore partStore;
    private static M3u8PlaylistRepository m3u8Repository;
    private static MpegDashPlaylistRepository dashRepository;
    private static BookmarkStore bookmarkStore;
    private static AdblockWhitelist whitelist;
    private static AdblockSubscriptionStore subscriptionStore;
    private static HistoryStore historyStore;
    private static PageStore pageStore;
    private static ShortcutStore shortcutStore;

    /** Whether the stores can be handed out: true once the lookup exists. */
    public static final class State {
        public boolean isReady() {
            synchronized (AdblockEngine.class) {
                return instance != null;
            }
        }
    }

    private static final State STATE = new State();

    private AdblockEngine() {
    }

    /** The database helper the stores below were loaded from. */
    private static DatabaseHelper database;

    /**
     * The lookup itself; creating it opens nothing yet. The stores belong to the database of the
     * application context: when DatabaseHelper hands out another helper, they are loaded anew.
     */
    public static synchronized AdblockEngine getInstance() {
        DatabaseHelper current = DatabaseHelper.getInstance();
        if (instance == null || database != current) {
            instance = new AdblockEngine();
            database = current;
            downloadRepository = null;
            fileRepository = null;
            partStore = null;
            m3u8Repository = null;
            dashRepository = null;
            bookmarkStore = null;
            whitelist = null;
            subscriptionStore = null;
            historyStore = null;
            pageStore = null;
            shortcutStore = null;
        }
        return instance;
    }

    public static State state() {
        return STATE;
    }

    /** The downloads (table download). */
    public static synchronized DownloadRepository getDownloadRepository() {
        getInstance();
        if (downloadRepository == null) {
            downloadRepository = new DownloadRepository();
        }
        return downloadRepository;
    }

    /** The files of multi-file (segment) downloads (table download_files). */
    public static synchronized DownloadFileRepository getFileRepository() {
        getInstance();
        if (fileRepository == null) {
            fileRepository = new DownloadFileRepository();
        }
        return fileRepository;
    }

    /** The byte ranges of ranged downloads (table download_parts). */
    public static synchronized DownloadPartStore partStore() {
        getInstance();
        if (partStore == null) {
            partStore = new DownloadPartStore();
        }
        return partStore;
    }

    /** The chosen HLS variants of downloads (table download_m3u8_playlists). */
    public static synchronized M3u8PlaylistRepository getM3u8Repository() {
        getInstance();
        if (m3u8Repository == null) {
            m3u8Repository = new M3u8PlaylistRepository();
        }
        return m3u8Repository;
    }

    /** The chosen DASH representations of downloads (table download_mpeg_dash_playlist_ids). */
    public static synchronized MpegDashPlaylistRepository getDashRepository() {
        getInstance();
        if (dashRepository == null) {
            dashRepository = new MpegDashPlaylistRepository();
        }
        return dashRepository;
    }

    /** The bookmarks (table bookmark). */
    public static synchronized BookmarkStore getBookmarkStore() {
        getInstance();
        if (bookmarkStore == null) {
            bookmarkStore = new BookmarkStore();
        }
        return bookmarkStore;
    }

    /** The hosts ad blocking leaves alone (table adblock_whitelist). */
    public static synchronized AdblockWhitelist getWhitelist() {
        getInstance();
        if (whitelist == null) {
            whitelist = new AdblockWhitelist();
        }
        return whitelist;
    }

    /** The filter-list subscriptions (table adblock_subscriptions; its rows are read each time). */
    public static synchronized AdblockSubscriptionStore getStore() {
        getInstance();
        if (subscriptionStore == null) {
            AdblockSubscriptionStore store = new AdblockSubscriptionStore();
            // New rows are numbered after the highest stored id (the seeded list has id 0).
            long next = 0L;
            for (Object row : AdblockSubscriptionStore.queryAllSubscriptions()) {
                next = Math.max(next, ((TrackedItem) row).rowId + 1L);
            }
            store.subscriptionId = next;
            subscriptionStore = store;
        }
        return subscriptionStore;
    }

    /** The browser history (table history). */
    public static synchronized HistoryStore getHistoryStore() {
        getInstance();
        if (historyStore == null) {
            historyStore = new HistoryStore();
        }
        return historyStore;
    }

    /** The browser tabs saved across restarts. */
    public static synchronized PageStore getPageStore() {
        getInstance();
        if (pageStore == null) {
            pageStore = new PageStore();
        }
        return pageStore;
    }

    /** The state of the open tabs: the same store as getPageStore (br joined TabStore to PageStore). */
    public static synchronized PageStore getTabStore() {
        return getPageStore();
    }

    /** The start page's shortcuts. */
    public static synchronized ShortcutStore getShortcutStore() {
        getInstance();
        if (shortcutStore == null) {
            shortcutStore = new ShortcutStore();
        }
        return shortcutStore;
    }
}
