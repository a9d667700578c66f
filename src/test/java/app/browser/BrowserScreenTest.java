/*
 * Drives the launcher's browser screen under Robolectric through BrowserHost, which starts the
 * activity, loads pages and exposes the current tab, the tab controller, the web view and its
 * clients. Each test starts its own host, acts through menu items, clicks and typed text, and then
 * checks widgets, shadow web view calls, the app's stores and started intents. Where a result
 * depends on background work, the test polls with await or drains the main looper with idle before
 * it asserts. Each setting a test changes through AppSettings.preferences is written back in a
 * finally block, so the value is restored even when an assertion fails.
 */
package app.browser;

import static app.browser.BrowserHost.await;
import static app.browser.BrowserHost.idle;
import static app.browser.BrowserHost.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.startpage.StartPageViewController;
import app.files.BrowserViewContainer;
import app.main.MainViewFragment;
import app.settings.AppSettings;
import storage.AdblockEngine;
import valnonix.apps.vd.R;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.activity.BrowserHistoryActivity;

/** The browser screen from the launcher: tabs, URL bar, suggestions, start page, menus, history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class, shadows = BrowserHost.Geolocation.class)
public class BrowserScreenTest {

    /**
     * Types text into an edit and submits it. Sends both the down and the up Enter event, so a
     * listener that reacts to either one has fired. It then drains the looper, so the load it
     * starts is done before the caller reads the shadow web view's last loaded URL.
     */
    private static void enter(EditText edit, String text) {
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void tabsOpenSelectCloseAndComeBackAfterARestart() {
        BrowserHost h = BrowserHost.start();
        // n counts the tabs the start already restored, and at least one must exist. Later counts
        // are taken relative to n, so tabs left over from saved state do not change the result.
        int n = h.tabs().tabs.size();
        assertTrue(n >= 1);

        // Clicking the tabs menu item shows the tab bar. The overflow popup is then opened through
        // onItemSelected, and its addTab entry is clicked, which is the same path a user takes.
        shadowOf(h.activity).clickMenuItem(R.id.tabs);
        assertTrue(h.tabs().isTabBarVisible());
        h.browser.onItemSelected(R.id.moreActionsMenu);
        PopupWindow menu = (PopupWindow) h.browser.moreActionsMenu.popupWindow;
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.addTab).performClick();
        idle();
        assertEquals(n + 1, h.tabs().tabs.size());
        // The new tab is appended at index n and becomes the current tab.
        assertEquals(n, h.tabs().tabs.indexOf(h.tab()));

        // An incognito tab brings the count to n + 2 and becomes current. The incognito flag on
        // the tab icon cache's primary key confirms that the tabs button changed its icon.
        h.browser.onItemSelected(R.id.addIncognitoTab);
        idle();
        assertEquals(n + 2, h.tabs().tabs.size());
        assertTrue(h.tab().isIncognito());
        // The tabs button shows the incognito icon.
        assertTrue(((tabicons.TabIconKey) h.browser.tabIconCache.primary).incognito);

        // The first tab is selected by clicking its tab view. Clicking the view held by its popup
        // action handler then closes it, leaving n + 1 tabs without that one.
        UrlBarTab first = (UrlBarTab) h.tabs().tabs.get(0);
        first.getTabView().performClick();
        idle();
        assertEquals(first, h.tab());
        ((ImageView) first.popupActionHandler.menuCallback).performClick();
        idle();
        assertEquals(n + 1, h.tabs().tabs.size());
        assertFalse(h.tabs().tabs.contains(first));

        // A page loaded just before the lifecycle is torn down is expected to be the current URL
        // of a freshly started host, restored from what the tabs saved.
        h.load("https://example.com/kept");
        String kept = h.tabs().getCurrentUrl();
        h.controller.pause().stop().destroy();
        BrowserHost again = BrowserHost.start();
        // The saved tabs come back (PageStore), the current one with its page.
        assertEquals(n + 1, again.tabs().tabs.size());
        assertEquals(kept, again.tabs().getCurrentUrl());

        // Without saving, the open tabs still survive a recreation (TaggedHolder keys).
        AppSettings.preferences.putBooleanPref("browserSaveTabs", false);
        try {
            again.browser.onItemSelected(R.id.addTab);
            int open = again.tabs().tabs.size();
            again.controller.recreate();
            idle();
            // The recreated activity is reached through the controller, then its current fragment,
            // its browser view and the container's tab controller.
            MainViewFragment main = (MainViewFragment) again.controller.get().currentFragment;
            assertEquals(open, ((BrowserViewContainer) main.browserView.content).tabController.tabs.size());
        } finally {
            AppSettings.preferences.putBooleanPref("browserSaveTabs", true);
        }

        // An incognito tab that loads a page comes back incognito.
        BrowserHost last = BrowserHost.start();
        last.browser.onItemSelected(R.id.addIncognitoTab);
        last.load("https://example.com/private");
        // Destroying this host saves its tabs. The next start restores the incognito tab that
        // loaded a page as the current tab.
        last.controller.pause().stop().destroy();
        assertTrue(BrowserHost.start().tab().isIncognito());
    }

    @Test
    public void urlBarLoadsAddressesAndSearchesWithTheChosenEngine() {
        BrowserHost h = BrowserHost.start();
        h.browser.onItemSelected(R.id.addTab);
        UrlBarTab tab = h.tab();
        // A new tab shows the start page extension. Clicking its blank edit reveals the real URL
        // edit.
        StartPageViewController start = (StartPageViewController) tab.getCurrentExtension();
        start.blankUrlEdit.performClick();
        assertEquals(View.VISIBLE, tab.urlEdit.getVisibility());

        enter(tab.urlEdit, "example.com/a");
        assertEquals("https://example.com/a", shadowOf(h.webView()).getLastLoadedUrl());

        // With the engine setting at BING, text that is not an address becomes that engine's
        // search URL, with the space encoded as +. The setting is put back to GOOGLE afterwards.
        AppSettings.preferences.putStringPref("browserSearchEngine", "BING");
        try {
            enter(tab.urlEdit, "kit car");
            assertEquals("https://www.bing.com/search?q=kit+car", shadowOf(h.webView()).getLastLoadedUrl());
        } finally {
            AppSettings.preferences.putStringPref("browserSearchEngine", "GOOGLE");
        }
    }

    @Test
    public void typingShowsRemoteSuggestionsAndStoredMatches() throws Exception {
        // A local HTTP server is set up to answer with a suggestion array in the [query,
        // [suggestions]] shape.
        HttpServer server = BrowserHost.serve("application/json; charset=utf-8", "[\"kit\",[\"kitten videos\",\"kit car\"]]");
        // ENGINES is a private static field, so it is read by reflection. The test edits row 4,
        // slot 2 of that array in place. Because field.get returns the same array the app uses,
        // the app sees the new address. The saved address is written back in finally.
        Field field = engines.SearchEngine.class.getDeclaredField("ENGINES");
        field.setAccessible(true);
        String[] google = ((String[][]) field.get(null))[4];
        String address = google[2];
        // The engine's suggestion server is the local one.
        google[2] = BrowserHost.base(server) + "/complete?q=";
        try {
            BrowserHost h = BrowserHost.start();
            h.browser.onItemSelected(R.id.addTab);
            UrlBarTab tab = h.tab();
            ((StartPageViewController) tab.getCurrentExtension()).blankUrlEdit.performClick();
            tab.urlEdit.setText("kit");
            // Typing opens the tabs panel as the suggestion popup. Its first child is the
            // suggestion list, which is laid out so that its child views exist.
            await(() -> h.browser.tabsPanel.isShowing());
            RecyclerView list = laidOut((RecyclerView) ((ViewGroup) h.browser.tabsPanel.contentView).getChildAt(0));
            // The adapter reaches 2 items once the background fetch returns. Laying the list out
            // again binds the rows before the first title is read.
            await(() -> list.getAdapter().getItemCount() == 2);
            laidOut(list);
            assertEquals("kitten videos", ((TextView) list.getChildAt(0).findViewById(R.id.searchQuery)).getText().toString());
            // Clicking the second row, kit car, searches for it and gives the expected search URL,
            // with + for the space.
            list.getChildAt(1).performClick();
            idle();
            assertEquals("https://www.google.com/search?q=kit+car", shadowOf(h.webView()).getLastLoadedUrl());

            // Text with a dot matches the stored pages instead (history here).
            h.load("https://kitchen.example.org/recipes");
            await(() -> AdblockEngine.getHistoryStore().getHistory().size() > 0);
            h.browser.onItemSelected(R.id.home);
            ((StartPageViewController) h.tab().getCurrentExtension()).blankUrlEdit.performClick();
            h.tab().urlEdit.setText("kitchen.ex");
            await(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, laidOut(list).getChildCount());
            assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.url)).getText().toString().contains("kitchen.example.org"));
        } finally {
            // Restoring the engine address and stopping the server both run even if an assertion
            // fails.
            google[2] = address;
            server.stop(0);
        }
    }

    @Test
    public void startPageShortcutsAreAddedOpenedMovedAndRemoved() throws Exception {
        BrowserHost h = BrowserHost.start();
        // Existing shortcuts are removed first, so the grid holds exactly the two added here.
        for (Object s : AdblockEngine.getShortcutStore().getShortcuts()) {
            AdblockEngine.getShortcutStore().remove((app.browser.model.ShortcutEntry) s);
        }
        // For each name, a page is loaded and the add-shortcut dialog is opened. The dialog is
        // expected to prefill its URL field with that page. The name is typed in and the positive
        // button confirms.
        for (String name : new String[]{"One", "Two"}) {
            h.load("https://" + name.toLowerCase() + ".example.com/");
            h.browser.onItemSelected(R.id.addShortCut);
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("https://" + name.toLowerCase() + ".example.com/", ((TextView) dialog.findViewById(R.id.url)).getText().toString());
            ((TextView) dialog.findViewById(R.id.name)).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Saving is asynchronous, so the store is polled before going home.
        await(() -> AdblockEngine.getShortcutStore().getShortcuts().size() == 2);
        h.browser.onItemSelected(R.id.home);
        idle();
        StartPageViewController start = (StartPageViewController) h.tab().getCurrentExtension();
        // The start page grid is read once its adapter reaches two items. The first tile is One,
        // the order in which the shortcuts were added.
        RecyclerView grid = start.view.findViewById(R.id.startPageShortCuts);
        await(() -> grid.getAdapter().getItemCount() == 2);
        laidOut(grid);
        assertEquals("One", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // No ad fills: the banner slot stays empty; the tutorial chip belongs to the other mode.
        assertEquals(0, ((ViewGroup) start.view.findViewById(R.id.adContainerAdFrame)).getChildCount());

        // Edit mode: a long press shows the remove badges and lets the tiles move.
        bo.m_2 mover = new bo.m_2(0);
        assertEquals(0, mover.getMovementFlags(grid, grid.getChildViewHolder(grid.getChildAt(0))));
        // A long press switches the grid to edit mode, and after layout the first tile's remove
        // badge is visible.
        grid.getChildAt(0).performLongClick();
        laidOut(grid);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.removeBadge).getVisibility());
        // onMove from the first holder to the second is expected to return true and swap the
        // adapter items, so Two comes first.
        assertTrue(mover.onMove(grid, grid.getChildViewHolder(grid.getChildAt(0)), grid.getChildViewHolder(grid.getChildAt(1))));
        idle();
        assertEquals("Two", ((app.browser.model.ShortcutEntry) start.shortcutsAdapter.items.get(0)).title);
        // Still in edit mode, clicking the second tile, which is now One, removes it from the
        // store, leaving only Two.
        laidOut(grid).getChildAt(1).performClick();
        await(() -> AdblockEngine.getShortcutStore().getShortcuts().size() == 1);
        assertEquals("Two", ((app.browser.model.ShortcutEntry) AdblockEngine.getShortcutStore().getShortcuts().get(0)).title);

        // Back in open mode a tile loads its address.
        start.reset();
        laidOut(grid);
        grid.getChildAt(0).performClick();
        idle();
        assertEquals("https://two.example.com/", shadowOf(h.webView()).getLastLoadedUrl());
    }

    @Test
    public void findInPageCountsMatchesAndBackClosesIt() {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/page");
        h.browser.onItemSelected(R.id.search);
        UrlBarTab tab = h.tab();
        // The search item shows the overlay container held by the toolbar holder.
        assertEquals(View.VISIBLE, ((View) tab.toolbarHolder.overlayContainer).getVisibility());
        ((EditText) tab.searchOverlay.findViewById(R.id.search)).setText("cat");
        // The find result goes straight to the match counter. Active match 0 of 3 is shown as 1/3
        // because the ordinal counts from zero.
        tab.matchCounter.onFindResultReceived(0, 3, true);
        assertEquals("1/3", ((TextView) tab.searchOverlay.findViewById(R.id.matchNumbers)).getText().toString());
        tab.searchOverlay.findViewById(R.id.nextButton).performClick();
        // Back is consumed by closing the find overlay, which hides the container again.
        assertTrue(h.browser.onBackPressed());
        assertEquals(View.GONE, ((View) tab.toolbarHolder.overlayContainer).getVisibility());
    }

    @Test
    public void overflowMenuTogglesBookmarkAndModesAndOpensScreens() {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/menu");
        // Selecting the bookmark item twice first adds and then removes the current URL. The
        // bookmark cache is looked up by name, which holds the URL.
        h.browser.onItemSelected(R.id.addRemoveBookmark);
        assertNotNull(AdblockEngine.getBookmarkStore().cache.findByName("https://example.com/menu"));
        h.browser.onItemSelected(R.id.addRemoveBookmark);
        assertNull(AdblockEngine.getBookmarkStore().cache.findByName("https://example.com/menu"));

        // The darkening preference is read with the app default as fallback. After the toggle it
        // must hold the opposite value.
        boolean dark = AppSettings.preferences.getBooleanPref("webContentDarkening", AppSettings.algorithmicWebContentDarkening);
        h.browser.onItemSelected(R.id.darkMode);
        assertEquals(!dark, AppSettings.preferences.getBooleanPref("webContentDarkening", dark));
        // Desktop mode switches the user agent to one containing Windows NT. A second toggle
        // switches it back to one containing Android.
        h.browser.onItemSelected(R.id.desktopMode);
        assertTrue(h.webView().getSettings().getUserAgentString().contains("Windows NT"));
        h.browser.onItemSelected(R.id.desktopMode);
        assertTrue(h.webView().getSettings().getUserAgentString().contains("Android"));

        // Reloads are compared with the shadow's running total, so reloads from earlier steps do
        // not matter.
        int reloads = shadowOf(h.webView()).getReloadInvocations();
        h.browser.onItemSelected(R.id.reload);
        assertEquals(reloads + 1, shadowOf(h.webView()).getReloadInvocations());
        // The settings and ad block screens receive the current URL under different extra keys.
        // History starts BrowserHistoryActivity, and quit finishes the activity.
        h.browser.onItemSelected(R.id.settings);
        Intent settings = shadowOf(h.activity).getNextStartedActivity();
        assertEquals("https://example.com/menu", settings.getStringExtra("current_page_url"));
        h.browser.onItemSelected(R.id.adBlock);
        assertEquals("https://example.com/menu", shadowOf(h.activity).getNextStartedActivity().getStringExtra("CURRENT_PAGE_URL_PARAM"));
        h.browser.onItemSelected(R.id.history);
        assertEquals(BrowserHistoryActivity.class.getName(), shadowOf(h.activity).getNextStartedActivity().getComponent().getClassName());
        h.browser.onItemSelected(R.id.quit);
        assertTrue(h.activity.isFinishing());
    }

    @Test
    public void browsingDataIsClearedFromTheMenuOnExitAndWhenAnIncognitoTabPauses() throws Exception {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/visited");
        await(() -> AdblockEngine.getHistoryStore().getHistory().size() > 0);
        // A baseline of Geolocation.clears is taken now, so each clear is checked as an increase
        // on it.
        int clears = BrowserHost.Geolocation.clears;
        // Clear data empties the history, adds one to the clears count, clears the web view's
        // history and shows the data-cleared toast.
        h.browser.onItemSelected(R.id.clearData);
        assertEquals(0, AdblockEngine.getHistoryStore().getHistory().size());
        assertEquals(clears + 1, BrowserHost.Geolocation.clears);
        assertTrue(shadowOf(h.webView()).wasClearHistoryCalled());
        assertEquals(h.activity.getString(R.string.dataClearedMsg), ShadowToast.getTextOfLatestToast());

        // Switching from an incognito tab to a new normal tab is expected to clear the incognito
        // web view's cache.
        h.browser.onItemSelected(R.id.addIncognitoTab);
        android.webkit.WebView incognito = h.webView();
        h.browser.onItemSelected(R.id.addTab);
        assertTrue(shadowOf(incognito).wasClearCacheCalled());

        // Leaving the app (its last activity stops) clears when the setting says so.
        AppSettings.preferences.putBooleanPref("browserClearDataOnExit", true);
        try {
            h.controller.pause().stop();
            assertEquals(clears + 2, BrowserHost.Geolocation.clears);
        } finally {
            AppSettings.preferences.putBooleanPref("browserClearDataOnExit", false);
        }
    }

    @Test
    public void historyScreenListsFiltersOpensAndClears() throws Exception {
        BrowserHost h = BrowserHost.start();
        // History is cleared first so the list holds exactly the two pages loaded here. Only the
        // first page gets a title, through the chrome client.
        AdblockEngine.getHistoryStore().clear();
        h.load("https://alpha.example.com/");
        h.chrome().onReceivedTitle(h.webView(), "Alpha home");
        h.load("https://beta.example.com/");
        await(() -> AdblockEngine.getHistoryStore().getHistory().size() == 2);
        h.browser.onItemSelected(R.id.history);
        Intent intent = shadowOf(h.activity).getNextStartedActivity();
        // Robolectric only records the started intent, so that intent is used to build and set up
        // the history activity directly.
        BrowserHistoryActivity history = Robolectric.buildActivity(BrowserHistoryActivity.class, intent).setup().get();
        RecyclerView list = laidOut(history.historyView);
        assertEquals(2, list.getAdapter().getItemCount());

        // The search menu item opens the search field. Typing alpha filters the list to one row,
        // which shows the title given earlier.
        shadowOf(history).clickMenuItem(R.id.search);
        ((EditText) history.searchLayout.findViewById(R.id.search)).setText("alpha");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Alpha home", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Clicking the row finishes the history activity and loads that page into the browser's
        // current tab.
        list.getChildAt(0).performClick();
        idle();
        assertTrue(history.isFinishing());
        assertEquals("https://alpha.example.com/", h.tabs().getCurrentUrl());

        // A second history activity built from the same intent checks the clear item: the store
        // empties and the empty view shows.
        BrowserHistoryActivity again = Robolectric.buildActivity(BrowserHistoryActivity.class, intent).setup().get();
        shadowOf(again).clickMenuItem(R.id.clear);
        assertEquals(0, AdblockEngine.getHistoryStore().getHistory().size());
        assertEquals(View.VISIBLE, again.emptyView.getVisibility());
    }

    @Test
    public void incognitoTabsAndAZeroHistorySizeRecordNoHistory() throws Exception {
        BrowserHost h = BrowserHost.start();
        // History is cleared first so the final count shows which of the three loads was recorded.
        AdblockEngine.getHistoryStore().clear();
        h.browser.onItemSelected(R.id.addIncognitoTab);
        h.load("https://secret.example.com/");
        h.browser.onItemSelected(R.id.addTab);
        // With history size 0, the plain tab's page is not recorded, and the overflow menu hides
        // its history entry. The default size is restored in finally.
        AppSettings.preferences.putStringPref("browserHistorySize", "0");
        try {
            h.load("https://plain.example.com/");
            h.browser.onItemSelected(R.id.moreActionsMenu);
            View menu = ((PopupWindow) h.browser.moreActionsMenu.popupWindow).getContentView();
            assertEquals(View.GONE, menu.findViewById(R.id.history).getVisibility());
        } finally {
            AppSettings.preferences.putStringPref("browserHistorySize", AppSettings.browserHistorySizeDefault);
        }
        // With the default back, this load is recorded. The sleep and idle give any late write
        // from the earlier loads time to land, so a count of exactly 1 shows that the incognito
        // and size-0 pages were not stored.
        h.load("https://https-only.example.com/");
        await(() -> AdblockEngine.getHistoryStore().getHistory().size() > 0);
        Thread.sleep(200);
        idle();
        assertEquals(1, AdblockEngine.getHistoryStore().getHistory().size());
    }

    @Test
    public void suggestionAnswersAreReadInEachEngineShape() throws Exception {
        BrowserHost.start();
        // parse builds a SuggestionTask for the query k with the given format number and calls
        // parse on the raw text. A JSONException is turned into a test failure.
        java.util.function.BiFunction<Integer, String, Object> parse = (format, text) -> {
            try {
                return new suggestions.SuggestionTask("k", null, "", format).parse(text);
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        };
        // Format 1 reads the s array out of a script callback. Format 2 takes the phrase fields
        // and drops the empty one. Format 4 accepts both a gossip.results list of key entries and
        // an r list of k entries. Format 5 reads the second element of a [query, list] array.
        assertEquals(java.util.Arrays.asList("ka", "kb"), parse.apply(1, "window.baidu.sug({q:\"k\",p:false,s:[\"ka\",\"kb\"]});"));
        assertEquals(java.util.Arrays.asList("ka"), parse.apply(2, "[{\"phrase\":\"ka\"},{\"phrase\":\"\"}]"));
        assertEquals(java.util.Arrays.asList("ka", "kb"), parse.apply(4, "{\"gossip\":{\"results\":[{\"key\":\"ka\"},{\"key\":\"kb\"}]}}"));
        assertEquals(java.util.Arrays.asList("ka"), parse.apply(4, "{\"r\":[{\"k\":\"ka\"}]}"));
        assertEquals(java.util.Arrays.asList("ka"), parse.apply(5, "[\"k\",[\"ka\"]]"));
    }
}
