/*
 * Exercises the app's database-backed stores under Robolectric. Each test writes through a store
 * or an app helper, waits on the shared TaskQueue until those writes have run, and reads back
 * through a newly constructed store, so the values come from the database. Before each test,
 * writes left from the previous test are drained and App's static context and preferences are
 * rebound to the current application. Tests also check that a store loading rows drops those whose
 * download is gone, and that numbering carries on after the stored ids.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.App;
import app.browser.model.BrowserEntry;
import app.browser.model.HistoryEntry;
import app.browser.model.PageItem;
import app.browser.model.ShortcutEntry;
import app.dash.DashPlaylistInfo;
import app.data.ChannelRef;
import app.data.DownloadTask;
import app.data.PartEntry;
import app.data.ProgressRecord;
import app.data.SegmentKey;
import app.download3.MultiFileDownloadTask;
import app.media.loader.AdBlockManager;
import app.model.TrackedItem;
import app.storage.ShortcutStore;
import app.util3.CommonUtils;
import database.DatabaseHelper;
import http.Request;
import listeners.ShortcutDialogListener;
import locks.DbLock;
import queries.InsertQuery;
import taskqueue.TaskQueue;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.application.MyApplication;

/**
 * The database and its stores: the app's start opens the database, and what the app writes
 * through each store family is read back by the stores created anew.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * The application of the current test, used for database paths and for rebinding App.
     */
    private MyApplication app;

    /** Robolectric makes a new application per test; MyApplication sets App.context only once. */
    @Before
    public void useThisApplication() throws InterruptedException {
        // Lets writes queued by the previous test finish before the statics are replaced.
        awaitWrites();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        App.context = app;
        App.application = app;
        // The private file named after the package plus "_preferences", the name Android uses for
        // default shared preferences.
        App.preferences = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Waits until the write queue has run every write posted so far. */
    public static void awaitWrites() throws InterruptedException {
        // Posts a marker task that only counts down. Because the queue runs tasks in posting
        // order, the marker runs after every earlier write.
        CountDownLatch done = new CountDownLatch(1);
        TaskQueue.getInstance().post(db -> done.countDown());
        // Fails the test after ten seconds instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void appStartOpensDatabaseWithDefaultSubscription() throws Exception {
        Robolectric.buildActivity(MasterActivity.class).setup();
        File file = app.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        // The database file can appear after setup returns, so the test polls up to 100 times at
        // 50 ms, about five seconds.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue("MasterActivity opens the database", file.exists());
        ArrayList subscriptions = AdblockSubscriptionStore.getSubscriptions();
        // A fresh database holds exactly one seeded subscription, with row id 0.
        assertEquals(1, subscriptions.size());
        TrackedItem easyList = (TrackedItem) subscriptions.get(0);
        assertEquals(0L, easyList.rowId);
        // The tests' setting names the list's address on this machine.
        assertEquals(App.preferences.getString("adBlockDefaultListUrl", null), easyList.path);
        assertEquals(345600L, easyList.modifiedAt);
    }

    @Test
    public void downloadWithPartsFilesAndPlaylistsIsReadBack() throws Exception {
        Request request = new Request("http://127.0.0.1/video.m3u8");
        DownloadTask task = new DownloadTask("/storage/Download/video.mp4", request, "video.mp4");
        // The repository assigns downloadId during add(), so the id is read afterwards.
        AdblockEngine.getDownloadRepository().add(task);
        long id = task.downloadId;
        DownloadRepository downloads = AdblockEngine.getDownloadRepository();
        // After both range calls the first bound is 600 and the second is still 100; they read
        // back as updatedAt and lastAttemptAt, and limit reads back as -1.
        downloads.updateRangeWithLimit(id, 500L, 100L);
        // -1 as the second bound leaves the stored range_backwards as it is.
        downloads.updateRange(id, 600L);
        downloads.setPathCreated(id, "/storage/Download/video (1).mp4");
        downloads.setSize(id, 2000L);
        downloads.updateAuxProgress(id, 250000L);
        // Status 4 with error code 2004 and message "timeout"; the task reads back with paused
        // set.
        downloads.updateStatus(4, 2004, "timeout", id);
        ProgressRecord variant = new ProgressRecord();
        variant.position = 2;
        variant.path = "http://127.0.0.1/720.m3u8";
        variant.bitrate = 800000;
        variant.width = 1280;
        variant.height = 720;
        variant.title = "avc1";
        // Stores the task's HLS variant list. The variant's path reads back as the entry's title,
        // and its height of 720 as its duration.
        android.support.v4.media.session.b_2.O(task, Collections.singletonList(variant));
        AdblockEngine.getDashRepository().addIfAbsent(new ChannelRef(id,
                new DashPlaylistInfo(1, "v1", "video/mp4", "avc1", 900000, 1920, 1080, 30, 0)));
        AdblockEngine.partStore().addPart(new PartEntry(id, 0L, 0L, 999L, 500L, 1000L, 7L));
        MultiFileDownloadTask files = new MultiFileDownloadTask("video.mp4", id, request, task.url, -1L, 8192, null);
        // The segment list is set directly and then written by registerFiles(). Segment 3 with 10,
        // 20, true reads back as end 3, length 20 and complete.
        files.taskInfos = new ArrayList(Collections.singletonList(
                new SegmentKey(id, 3L, request, "/storage/Download/.video/3.ts", 10L, 20L, true, false)));
        files.registerFiles();
        awaitWrites();

        // A new repository reads from the database, not from the shared instance's memory.
        DownloadTask back = new DownloadRepository().get(id);
        assertEquals("/storage/Download/video (1).mp4", back.url);
        assertTrue(back.paused);
        assertEquals("video.mp4", back.name);
        assertEquals(request.url, back.source.url);
        assertEquals(600L, back.updatedAt);
        assertEquals(100L, back.lastAttemptAt);
        assertEquals(2000L, back.totalSize);
        assertEquals(250000L, back.expiresAt);
        assertEquals(-1L, back.limit);
        assertEquals(4, back.status);
        assertEquals(2004, back.errorCode);
        app.data.HistoryEntry hls = (app.data.HistoryEntry) new M3u8PlaylistRepository().getByOwner(id).get(0);
        assertEquals(variant.path, hls.title);
        assertEquals(720, hls.duration);
        ChannelRef dash = (ChannelRef) new MpegDashPlaylistRepository().getByOwner(id).get(0);
        assertEquals("v1", dash.item.representationId);
        assertEquals(1080, dash.item.height);
        assertTrue(new DownloadPartStore().containsPart(id));
        SegmentKey segment = (SegmentKey) new DownloadFileRepository().getByOwner(id).get(0);
        assertEquals(3L, segment.end);
        assertEquals(20L, segment.length);
        assertTrue(segment.complete);
    }

    @Test
    public void removedDownloadTakesItsRowsAlongWhenStoresLoad() throws Exception {
        DownloadTask task = new DownloadTask("/storage/Download/a.mp4", new Request("http://127.0.0.1/a.mp4"), "a.mp4");
        DownloadRepository downloads = AdblockEngine.getDownloadRepository();
        downloads.add(task);
        // The part row is written for the download, and the download is then removed, leaving the
        // part row with no owner.
        AdblockEngine.partStore().addPart(new PartEntry(task.downloadId, 0L, 0L, 99L, 0L, 100L, 1L));
        downloads.remove(task.downloadId);
        awaitWrites();
        // The part row outlived its download; the store loading it drops it and deletes the row.
        assertFalse(new DownloadPartStore().containsPart(task.downloadId));
        // The load queued a delete of the orphan row; waiting again lets it run before the next
        // loads.
        awaitWrites();
        assertEquals(0, new DownloadRepository().count());
        // With no download rows left, nextId starts again at 0.
        assertEquals(0L, DownloadRepository.nextId);
        assertFalse(new DownloadPartStore().containsPart(task.downloadId));
    }

    @Test
    public void bookmarksAndShortcutsAreReadBack() throws Exception {
        CommonUtils.addDownloadEntry("Videos", "http://127.0.0.1/videos");
        CommonUtils.addDownloadEntry("Music", "http://127.0.0.1/music");
        new ShortcutDialogListener(null).submit("News", "http://127.0.0.1/news");
        // The second shortcut repeats the first one's URL, and only "News" reads back.
        new ShortcutDialogListener(null).submit("News twice", "http://127.0.0.1/news");
        awaitWrites();

        BookmarkStore bookmarks = new BookmarkStore();
        ArrayList stored = bookmarks.getBookmarks();
        assertEquals(2, stored.size());
        BrowserEntry videos = (BrowserEntry) stored.get(0);
        assertEquals("Videos", videos.title);
        assertEquals("http://127.0.0.1/videos", videos.url);
        // Numbering goes on after the highest stored id and order.
        assertEquals(2L, BookmarkStore.nextId);
        assertEquals(2, BookmarkStore.nextOrder);
        ArrayList shortcuts = new ShortcutStore().getShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("News", ((ShortcutEntry) shortcuts.get(0)).title);
        assertEquals("http://127.0.0.1/news", ((ShortcutEntry) shortcuts.get(0)).url);
        // After one stored shortcut, the next position is 1.
        assertEquals(1, ShortcutStore.nextPosition);

        // Removes through the loaded store; a fresh store then sees only "Music".
        bookmarks.removeBookmark(videos);
        awaitWrites();
        stored = new BookmarkStore().getBookmarks();
        assertEquals(1, stored.size());
        assertEquals("Music", ((BrowserEntry) stored.get(0)).title);
        // Runs any main-looper work the stores posted during the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscriptionAndWhitelistHostAreReadBack() throws Exception {
        // The row id is -1 before adding; addSubscription numbers the list 1, after the seeded
        // list's 0.
        TrackedItem list = new TrackedItem(-1L, "Local list", "", "http://127.0.0.1/list.txt", 0L, 86400L);
        AdBlockManager.addSubscription(list);
        assertEquals("numbered after the seeded list", 1L, list.rowId);
        AdBlockManager.setExpireTime(list, 1000L);
        AdblockWhitelist whitelist = AdblockEngine.getWhitelist();
        // Under DbLock.lock, the raw and normalized in-memory sets are changed and the insert is
        // queued directly on the whitelist's executor, so memory and the queued row change
        // together.
        synchronized (DbLock.lock) {
            whitelist.whitelistRaw.add("www.example.org");
            whitelist.rebuildNormalizedWhitelist();
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("hostname", "www.example.org");
            whitelist.dbExecutor.post(new InsertQuery("adblock_whitelist", values));
        }
        assertTrue(whitelist.whitelistNormalized.contains("example.org"));
        awaitWrites();

        ArrayList subscriptions = AdblockSubscriptionStore.getSubscriptions();
        assertEquals(2, subscriptions.size());
        TrackedItem back = (TrackedItem) subscriptions.get(1);
        assertEquals("Local list", back.name);
        assertEquals("http://127.0.0.1/list.txt", back.path);
        assertEquals(1000L, back.modifiedAt);
        // A freshly loaded whitelist fills only the raw hostnames.
        AdblockWhitelist loaded = new AdblockWhitelist();
        assertTrue(loaded.whitelistRaw.contains("www.example.org"));
        assertTrue("filled only by rebuild", loaded.whitelistNormalized.isEmpty());
    }

    @Test
    public void historyAndTabsAreReadBack() throws Exception {
        HistoryStore history = AdblockEngine.getHistoryStore();
        HistoryEntry older = new HistoryEntry("a.test", "https://a.test/1", 20000L, 1000L);
        HistoryEntry newer = new HistoryEntry("b.test", "https://b.test/2", 20001L, 2000L);
        // Under historyLock, a copy of each entry goes into the in-memory list and an insert is
        // queued. With maxSize 1, trim keeps only the entry last visited at 2000 over the one at
        // 1000.
        synchronized (DbLock.historyLock) {
            for (HistoryEntry entry : new HistoryEntry[]{older, newer}) {
                history.entries.items.add(entry.copy());
                history.writer.post(new HistoryInsert(entry, 1));
            }
            history.config.maxSize = 1;
            history.trim();
        }
        // The tab is stored with 4 and pinned, and reads back as pages.get(4), still pinned.
        AdblockEngine.getPageStore().add(new PageItem("Tab", "https://c.test/", true, 4, true));
        awaitWrites();

        ArrayList back = new HistoryStore().getHistory();
        assertEquals("trim keeps the newest visit", 1, back.size());
        assertEquals("https://b.test/2", ((HistoryEntry) back.get(0)).url);
        assertEquals(2000L, ((HistoryEntry) back.get(0)).lastVisited);
        PageItem tab = new PageStore().pages.get(4);
        assertEquals("https://c.test/", tab.url);
        assertTrue(tab.pinned);

        // Clearing the shared store must also clear the rows, so a fresh store loads no pages.
        AdblockEngine.getPageStore().clear();
        awaitWrites();
        assertTrue(new PageStore().pages.isEmpty());
    }
}
