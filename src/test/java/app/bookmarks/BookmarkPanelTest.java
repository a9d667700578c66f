/*
 * Drives the browser's bookmark panel end to end under Robolectric: the launcher activity is
 * started with its first-run preferences preset, the panel is opened from the menu or the end
 * drawer, and pages are bookmarked through the panel's own button after faking their load. A local
 * HTTP server, shared by every test and started on first use, serves a 16 px icon, so a bookmark
 * of ONE gets a real site icon while TWO gets a letter tile. The checks read both the live stores
 * from AdblockEngine and fresh BookmarkStore or ShortcutStore instances, which show what was
 * persisted. The backup tests write and read .bkm files in the download directory through the
 * panel's dialogs and file picker, and judge each outcome by the latest toast. Stores are emptied
 * both on start and after each test.
 */
package app.bookmarks;

import static app.browser.BrowserHost.laidOut;
import static storage.StoresTest.awaitWrites;
import static valnonix.apps.vd.activity.MasterActivityTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.App;
import app.browser.model.BrowserEntry;
import app.browser.model.ShortcutEntry;
import app.files.BrowserViewContainer;
import app.browser.startpage.StartPageViewController;
import app.main.MainViewFragment;
import app.settings.AppSettings;
import app.util3.CommonUtils;
import listeners.ShortcutDialogListener;
import snackbar.UndoBar;
import storage.AdblockEngine;
import storage.BookmarkStore;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/** The bookmark panel in the browser's end drawer and its backup, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkPanelTest {

    /** A page of the local server, which also serves a 16 px site icon. */
    private static String ONE;
    private static HttpServer server;
    /**
     * The test serves nothing on this port, so a bookmark of TWO gets no site icon.
     */
    private static final String TWO = "http://127.0.0.1:9/two";

    /**
     * Kept so a test can recreate the activity and then read the new instance from it.
     */
    private ActivityController<MasterActivity> controller;
    private BrowserViewContainer browser;
    /**
     * Set by openPanelWith or by a test itself; the helpers list, rowText and pick read rows from
     * it.
     */
    private BookmarkPanel panel;
    /** The file names the picker listed in the last backup(). */
    private final List<String> listed = new ArrayList<>();

    /**
     * Stops the server immediately (zero delay), once after all tests of the class.
     */
    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Port 0 lets the system choose a free port, and ONE is built from that port, so ONE is only
     * valid after this has run. The blank 16 x 16 ARGB bitmap is compressed to PNG once, and every
     * /favicon.ico request gets those same bytes with their exact length.
     */
    private static void serveIcon() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/favicon.ico", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        ONE = "http://127.0.0.1:" + server.getAddress().getPort() + "/one";
    }

    /** The stores outlive a test: what it kept is removed the way the user removes it. */
    @After
    public void removeWhatWasKept() throws Exception {
        // awaitWrites follows the removals so they reach storage before the next test builds its
        // stores.
        clearStores();
        awaitWrites();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startServer() throws Exception {
        // Starts the server on the first test only; ONE stays null until then.
        if (server == null) {
            serveIcon();
        }
    }

    /** The browser as the user reaches it (policy accepted), the stores emptied. */
    private MasterActivity startBrowser() {
        // Both preferences are committed synchronously before buildActivity, so setup() already
        // finds the last-check time stamped in seconds and the accepted policy version at 2.
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        idle();
        controller = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MasterActivity activity = controller.get();
        idle();
        browser = (BrowserViewContainer) ((MainViewFragment) activity.currentFragment).browserView.content;
        // Emptied after setup, because the activity has loaded whatever earlier tests left; each
        // test then begins with no bookmarks or shortcuts.
        clearStores();
        return activity;
    }

    /** The panel opened from the menu, the pages bookmarked with its add button. */
    private void openPanelWith(String... urls) throws Exception {
        MasterActivity activity = startBrowser();
        browser.onItemSelected(R.id.bookmarks);
        idle();
        panel = browser.bookmarksController;
        // The panel view must be attached to the end drawer's content, and with cleared stores its
        // empty view shows.
        assertEquals(activity.endDrawerContent, panel.panelView.getParent());
        assertEquals(View.VISIBLE, panel.emptyView.getVisibility());
        for (int i = 0; i < urls.length; i++) {
            load(urls[i]);
            panel.addRemoveButton.performClick();
            // A copy that does not change is needed because the lambda cannot capture the loop
            // variable; for the second url it waits until there are 2 items.
            int count = i + 1;
            waitFor(() -> panel.adapter.getItemCount() == count);
        }
    }

    /**
     * Removes every entry through the stores' own remove calls, then idles so the main-thread
     * updates that follow, such as the panel's adapter, run.
     */
    private static void clearStores() {
        for (Object entry : AdblockEngine.getBookmarkStore().getBookmarks()) {
            AdblockEngine.getBookmarkStore().removeBookmark((BrowserEntry) entry);
        }
        for (Object entry : AdblockEngine.getShortcutStore().getShortcuts()) {
            AdblockEngine.getShortcutStore().remove((ShortcutEntry) entry);
        }
        idle();
    }

    private void load(String url) {
        // Goes to the current tab's WebView, so the page counts as the page shown, which the add
        // button and the row menu act on.
        android.webkit.WebView view = browser.tabController.getCurrentTab().getWebView();
        view.loadUrl(url);
        // The shadow WebView only records loadUrl, so the client's start and finish callbacks are
        // invoked by hand, in the order a real load makes them.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
    }

    private RecyclerView list() {
        // Laid out afresh on each call, so rows added or moved since the last layout exist as
        // children.
        return laidOut(panel.bookmarkList);
    }

    private String rowText(int row) {
        return ((TextView) list().getChildAt(row).findViewById(R.id.bookmarkText)).getText().toString();
    }

    /** Long-presses a row and taps an item of its menu. */
    private void pick(int row, int item) {
        View view = list().getChildAt(row);
        // The row's long-click listener is the context menu itself; the test holds it to reach the
        // popup that the long click shows.
        BookmarkContextMenu menu = (BookmarkContextMenu) shadowOf(view).getOnLongClickListener();
        view.performLongClick();
        ((PopupWindow) menu.popupWindow).getContentView().findViewById(item).performClick();
        idle();
    }

    private static List<String> urls(List entries) {
        List<String> urls = new ArrayList<>();
        for (Object entry : entries) {
            // Entries are read as BrowserEntry or else ShortcutEntry; any other type fails with a
            // ClassCastException.
            urls.add(entry instanceof BrowserEntry ? ((BrowserEntry) entry).url : ((ShortcutEntry) entry).url);
        }
        return urls;
    }

    @Test
    public void panelListsTogglesOpensAndReorders() throws Exception {
        openPanelWith(ONE, TWO);
        assertEquals(View.VISIBLE, panel.bookmarkList.getVisibility());
        assertEquals(View.GONE, panel.emptyView.getVisibility());
        // A row shows the bookmark's title (the page's) and the site's icon, or a letter tile for
        // a site without one.
        assertEquals(((BrowserEntry) AdblockEngine.getBookmarkStore().getBookmarks().get(0)).title, rowText(0));
        // The icon is fetched from the local server in the background; a non-empty tag on ONE's
        // entry marks that it has arrived.
        waitFor(() -> CommonUtils.isNotEmpty(((BrowserEntry) AdblockEngine.getBookmarkStore().getBookmarks().get(0)).tag));
        assertEquals(16, ((ImageView) list().getChildAt(0).findViewById(R.id.bookmarkIcon)).getDrawable().getIntrinsicWidth());
        // TWO has no icon, so its drawable is the letter tile, which is wider than the 16 px icon.
        assertTrue(((ImageView) list().getChildAt(1).findViewById(R.id.bookmarkIcon)).getDrawable().getIntrinsicWidth() > 16);
        assertEquals("", ((BrowserEntry) AdblockEngine.getBookmarkStore().getBookmarks().get(1)).tag);

        // The button toggles the page shown: a second tap removes its bookmark.
        panel.addRemoveButton.performClick();
        waitFor(() -> panel.adapter.getItemCount() == 1);
        // TWO was the page loaded last, so the tap removed TWO and left ONE.
        assertEquals(List.of(ONE), urls(AdblockEngine.getBookmarkStore().getBookmarks()));
        panel.addRemoveButton.performClick();
        // A third tap bookmarks TWO again, appended after ONE.
        waitFor(() -> panel.adapter.getItemCount() == 2);

        // Tapping a row opens its page in the current tab.
        list().getChildAt(0).performClick();
        idle();
        assertEquals(ONE, browser.tabController.getCurrentUrl());

        // Reorder mode: badges show, rows are dragged, the new order is stored.
        panel.reorderButton.performClick();
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.bookmarkActionBadge).getVisibility());
        RecyclerView list = list();
        // Moves the first row onto the second row's place as a drag would, giving the order TWO,
        // ONE.
        new bo.m_2(1).onMove(list, list.getChildViewHolder(list.getChildAt(0)), list.getChildViewHolder(list.getChildAt(1)));
        // The new order is written in the background; a fresh BookmarkStore below reads it from
        // storage, not from memory.
        awaitWrites();
        assertEquals(List.of(TWO, ONE), urls(AdblockEngine.getBookmarkStore().getBookmarks()));
        assertEquals(List.of(TWO, ONE), urls(new BookmarkStore().getBookmarks()));
        panel.reorderButton.performClick();
        // Mode 1 is the adapter's mode once reorder mode is left, and no badge shows in it.
        assertEquals(1, panel.adapter.mode);
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.bookmarkActionBadge).getVisibility());
    }

    @Test
    public void rowMenuOpensTabsEditsAndDeletesWithUndo() throws Exception {
        openPanelWith(ONE, TWO);
        // A baseline count, since the browser starts with a tab open.
        int tabs = browser.tabController.tabs.size();
        pick(0, R.id.openInNewTab);
        assertEquals(tabs + 1, browser.tabController.tabs.size());
        assertFalse(browser.tabController.getCurrentTab().isIncognito());
        pick(1, R.id.openInNewIncognitoTab);
        assertEquals(tabs + 2, browser.tabController.tabs.size());
        assertTrue(browser.tabController.getCurrentTab().isIncognito());
        assertEquals(TWO, browser.tabController.getCurrentUrl());

        // Edit: the fields come filled; an empty name is refused, a new name and address saved.
        pick(0, R.id.editBookmark);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.name);
        EditText url = edit.findViewById(R.id.url);
        assertEquals(ONE, url.getText().toString());
        name.setText("");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The error is set and the dialog stays open; nothing is saved.
        assertNotNull(((TextInputLayout) edit.findViewById(R.id.nameInputLayout)).getError());
        name.setText("Three");
        url.setText("localhost/three");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(edit.isShowing());
        assertEquals("Three", rowText(0));
        awaitWrites();
        BrowserEntry stored = (BrowserEntry) new BookmarkStore().getBookmarks().get(0);
        assertEquals("Three", stored.title);
        assertEquals("https://localhost/three", stored.url);

        // Delete hides the row at once; undo brings it back, nothing was removed from the store.
        pick(0, R.id.deleteBookmark);
        // The adapter drops the row right away, while the live store still holds both entries
        // until the bar goes.
        assertEquals(1, panel.adapter.getItemCount());
        // The panel's UndoBar is held in the undo helper's first field; its snackbar's action
        // button is the undo.
        UndoBar bar = (UndoBar) panel.adapter.undoHelper.first;
        assertTrue(bar.snackbar.isShownOrQueued());
        ((ViewGroup) bar.snackbar.getView()).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(2, panel.adapter.getItemCount());
        assertEquals(2, AdblockEngine.getBookmarkStore().getBookmarks().size());
        // Once the bar goes away without undo, the bookmark is deleted for good.
        pick(0, R.id.deleteBookmark);
        // Dismissing without the action makes the removal final and written; a fresh store then
        // reads only TWO.
        bar.snackbar.dismiss();
        idle();
        awaitWrites();
        assertEquals(List.of(TWO), urls(new BookmarkStore().getBookmarks()));
        assertEquals(1, list().getChildCount());
    }

    /** Taps the panel's backup button, then the dialog's row, then creates or taps file in the picker. */
    private void backup(int row, String file, boolean create) throws Exception {
        // Clears earlier toasts, so the wait at the end sees the toast from this backup and not
        // one from a previous call.
        ShadowToast.reset();
        panel.panelView.findViewById(R.id.browserBookmarkSynchronizeButton).performClick();
        idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the options dialog leads to the export picker and row 0 to the import picker,
        // as the tests use them.
        shadowOf(options.getListView()).performItemClick(row);
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        if (create) {
            ((TextView) picker.findViewById(R.id.fileName)).setText(file);
            picker.findViewById(R.id.createFileButton).performClick();
        } else {
            // The picker's file list is the first child of its list container.
            RecyclerView files = laidOut((RecyclerView) ((ViewGroup) picker.findViewById(R.id.listContainer)).getChildAt(0));
            listed.clear();
            for (int i = 0; i < files.getChildCount(); i++) {
                View child = files.getChildAt(i);
                // Only rows tagged with a File are counted; other rows of the list are skipped.
                if (child.getTag() instanceof File) {
                    listed.add(((File) child.getTag()).getName());
                }
            }
            // File rows are taken to be the last children, so the listed index is shifted by the
            // number of other rows before them. For example, 5 children with 3 files, and the
            // target at listed index 1, gives child 1 + 5 - 3 = 3.
            files.getChildAt(listed.indexOf(file) + files.getChildCount() - listed.size()).performClick();
        }
        idle();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Export and import end in a toast, success or error, which this call waits for.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void backupExportsAndImportsIntoAnEmptyBrowser() throws Exception {
        openPanelWith(ONE, TWO);
        // The icon must have arrived before export, so the file carries it (checked after import).
        waitFor(() -> CommonUtils.isNotEmpty(((BrowserEntry) AdblockEngine.getBookmarkStore().getBookmarks().get(0)).tag));
        new ShortcutDialogListener(browser).submit("News", "http://127.0.0.1:9/news");
        // The name is typed without an extension; the file is then found as backup.bkm.
        backup(1, "backup", true);
        assertEquals(App.context.getString(R.string.browserViewContainerBookmarkExportSuccessfulMsg), ShadowToast.getTextOfLatestToast());
        File file = new File(AppSettings.getDownloadDirectory(), "backup.bkm");
        assertTrue(file.length() > 0);

        clearStores();
        // Waits until the panel has seen the removals, so the import below starts from an empty
        // panel.
        waitFor(() -> panel.adapter.getItemCount() == 0);
        backup(0, "backup.bkm", false);
        assertEquals(App.context.getString(R.string.browserViewContainerBookmarkImportSuccessfulMsg), ShadowToast.getTextOfLatestToast());
        waitFor(() -> panel.adapter.getItemCount() == 2);
        // Import keeps the exported order, and the tag of the imported entry is the url's hashCode
        // written in decimal.
        assertEquals(List.of(ONE, TWO), urls(AdblockEngine.getBookmarkStore().getBookmarks()));
        BrowserEntry one = (BrowserEntry) AdblockEngine.getBookmarkStore().getBookmarks().get(0);
        assertEquals("the site icon came along", 16, one.icon.getWidth());
        assertEquals(Integer.toString(ONE.hashCode()), one.tag);
        ShortcutEntry news = (ShortcutEntry) AdblockEngine.getShortcutStore().getShortcuts().get(0);
        assertEquals("News", news.title);
        assertEquals("http://127.0.0.1:9/news", news.url);
        assertEquals("letter tile, no icon file", "", news.key);
    }

    @Test
    public void importedShortcutKeepsItsNameAndIconOnTheStartPage() throws Exception {
        openPanelWith();
        String shop = "http://127.0.0.1:9/shop";
        File file = new File(AppSettings.getDownloadDirectory(), "shop.bkm");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // A file written by hand: the header with version 2, then 1, one entry written by
            // HistoryEntry.write, then 0. The import makes that entry a shortcut, as the checks
            // below show.
            out.writeInt(0xAE43F893);
            out.writeInt(2);
            out.writeInt(1);
            new app.bookmarks2.HistoryEntry("Shop", shop, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), 0).write(out);
            out.writeInt(0);
        }
        backup(0, "shop.bkm", false);
        awaitWrites();
        // Stored under its name, its icon in the file the key names; read back the same way.
        app.storage.ShortcutStore loaded = new app.storage.ShortcutStore();
        // A fresh store reads back what the import persisted; its icon comes in later, so the
        // check waits for a width of 16.
        waitFor(() -> ((ShortcutEntry) loaded.getShortcuts().get(0)).icon.getWidth() == 16);
        ShortcutEntry stored = (ShortcutEntry) loaded.getShortcuts().get(0);
        assertEquals("Shop", stored.title);
        assertEquals("sc_" + Math.abs(shop.hashCode()), stored.key);

        // The home item opens the start page extension in the current tab, whose grid shows the
        // imported shortcut.
        browser.onItemSelected(R.id.home);
        idle();
        StartPageViewController start = (StartPageViewController) browser.tabController.getCurrentTab().getCurrentExtension();
        waitFor(() -> start.shortcutsAdapter.getItemCount() == 1);
        RecyclerView grid = laidOut(start.view.findViewById(R.id.startPageShortCuts));
        assertEquals("Shop", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(16, ((ImageView) grid.getChildAt(0).findViewById(R.id.icon)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shortcutDialogRefusesAnAddressThatHasOne() throws Exception {
        openPanelWith();
        load("http://127.0.0.1:9/a");
        // Shortcut A exists before the dialog opens on page b.
        new ShortcutDialogListener(browser).submit("A", "http://127.0.0.1:9/a");
        load("http://127.0.0.1:9/b");
        browser.onItemSelected(R.id.addShortCut);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.url)).setText("http://127.0.0.1:9/a");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog stays open with the error on the address field, and no second shortcut is
        // stored.
        assertTrue(dialog.isShowing());
        assertEquals(App.context.getString(R.string.browserViewContainerShortCutEditDialogAlreadyExistsErrorMsg),
                ((TextInputLayout) dialog.findViewById(R.id.urlInputLayout)).getError().toString());
        assertEquals(1, AdblockEngine.getShortcutStore().getShortcuts().size());
    }

    @Test
    public void endDrawerBuildsThePanelOnItsFirstSlideAndBackStepsOut() throws Exception {
        MasterActivity activity = startBrowser();
        panel = browser.bookmarksController;
        // The panel is not built at browser start, only on the first opening of the drawer.
        assertFalse(panel.isPanelCreated());
        activity.drawerLayout.openDrawer(activity.endNavigationView, false);
        idle();
        assertTrue(panel.isPanelCreated());
        assertEquals(activity.endDrawerContent, panel.panelView.getParent());
        // A recreated screen shows the open panel again.
        controller.recreate();
        idle();
        activity = controller.get();
        browser = (BrowserViewContainer) ((MainViewFragment) activity.currentFragment).browserView.content;
        panel = browser.bookmarksController;
        assertTrue(panel.isPanelCreated());
        assertEquals(activity.endDrawerContent, panel.panelView.getParent());
        // Back leaves reorder mode first, then closes the drawer.
        panel.reorderButton.performClick();
        // With reorder mode on, the first back only leaves it (mode back to 1); the second back is
        // also handled, closing the drawer.
        assertTrue(browser.onBackPressed());
        assertEquals(1, panel.adapter.mode);
        assertTrue(browser.onBackPressed());
        // The drawer slides shut as the window is drawn.
        View root = activity.getWindow().getDecorView();
        // A canvas the size of the window, so the whole view tree can be drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty steps of 20 ms, 800 ms in all, with a draw after each, since the drawer's close
        // moves forward as it is drawn.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.endNavigationView));
    }

    /**
     * Writes a header with the given magic value and version, then two zero counts, which gives a
     * backup with no entries.
     */
    private static File backupFile(String name, int magic, int version) throws Exception {
        File file = new File(AppSettings.getDownloadDirectory(), name);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(magic);
            out.writeInt(version);
            out.writeInt(0);
            out.writeInt(0);
        }
        return file;
    }

    @Test
    public void importRefusesOtherFilesWithTheirCause() throws Exception {
        openPanelWith(ONE);
        // Four files: a foreign magic value with an upper-case extension, an old version 1, a
        // valid header under .txt, and a valid empty backup.
        backupFile("other.BKM", 0x12345678, 2);
        backupFile("old.bkm", 0xAE43F893, 1);
        backupFile("notes.txt", 0xAE43F893, 2);
        backupFile("empty.bkm", 0xAE43F893, 2);
        // The error message formatted with an empty argument; each refusal's toast is this prefix
        // followed by the text of its cause.
        String refused = App.context.getString(R.string.browserViewContainerBookmarkImportErrorMsg, "");
        // The picker lists backups only, whatever the case of their extension.
        backup(0, "other.BKM", false);
        assertEquals(refused + App.context.getString(R.string.browserViewContainerBookmarkImportErrorMsgCauseCorruptedFile),
                ShadowToast.getTextOfLatestToast());
        backup(0, "old.bkm", false);
        assertEquals(refused + App.context.getString(R.string.browserViewContainerBookmarkImportErrorMsgCauseInvalidVersion),
                ShadowToast.getTextOfLatestToast());
        // The .txt file was not among the rows the picker listed on the last import.
        assertFalse(listed.contains("notes.txt"));
        // A valid file without entries changes nothing.
        backup(0, "empty.bkm", false);
        assertEquals(App.context.getString(R.string.browserViewContainerBookmarkImportSuccessfulMsg), ShadowToast.getTextOfLatestToast());
        // After the empty import, the store still holds only ONE, as before.
        assertEquals(List.of(ONE), urls(AdblockEngine.getBookmarkStore().getBookmarks()));
    }
}
