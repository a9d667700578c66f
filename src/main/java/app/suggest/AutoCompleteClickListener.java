package app.suggest;

import android.view.View;
import android.view.ViewGroup;

import app.bookmarks.TaggedHolder;

import app.browser.BaseTabController;

import app.browser.UrlBarTab;

import app.task.TaskCallback;

import app.util.ContextUtils;

import search.SearchEngineProvider;

/**
 * Click handler shared by both autocomplete row types.
 *
 * The mode selects what is done with the string stored in the row's tag:
 *   - {@link #URL_CONTENT} - load the tagged string as a URL in the current tab.
 *   - {@link #SEARCH_CONTENT} - turn the tagged string into a search URL and load it.
 *
 * After handling the click it closes the autocomplete UI (via
 * {@link TaskCallback#close()}) and hides the keyboard.
 */
public final class AutoCompleteClickListener implements View.OnClickListener {

    public static final int URL_CONTENT = 0;
    public static final int SEARCH_CONTENT = 1;

    /**
     * Any value other than URL_CONTENT is handled as SEARCH_CONTENT.
     */
    public final int mode;
    public final AutoCompleteAdapter adapter;

    public AutoCompleteClickListener(AutoCompleteAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // URL content (bookmark, history, or shortcut) - load the URL directly
            case URL_CONTENT:
                TaggedHolder controller1 = adapter.controller;
                // onBindViewHolder sets this tag to the item's full url. A non-String tag throws
                // ClassCastException.
                String url = (String) view.getTag();
                TaskCallback dialog1 = (TaskCallback) controller1.value;
                ((BaseTabController) dialog1.tabController).loadUrlInCurrentTab(url);
                UrlBarTab tab1 = ((BaseTabController) dialog1.tabController).getCurrentTab();
                // getCurrentTab may return null. Only the focus step is skipped then, because the
                // URL has already been passed to loadUrlInCurrentTab.
                if (tab1 != null) {
                    tab1.onFocusLost();
                }
                dialog1.close();
                // container must be a ViewGroup or the cast throws.
                ContextUtils.hideKeyboard((ViewGroup) dialog1.container);
                break;
            // Search content - convert the query to a search URL on the fly
            default:
                TaggedHolder controller = adapter.controller;
                String query = (String) view.getTag();
                // The query is the raw phrase text that onBindViewHolder stored in the tag. The
                // search engine turns it into a full URL.
                String searchUrl = SearchEngineProvider.getSearchEngine().buildSearchUrl(query);
                TaskCallback dialog = (TaskCallback) controller.value;
                ((BaseTabController) dialog.tabController).loadUrlInCurrentTab(searchUrl);
                UrlBarTab tab = ((BaseTabController) dialog.tabController).getCurrentTab();
                if (tab != null) {
                    tab.onFocusLost();
                }
                dialog.close();
                ContextUtils.hideKeyboard((ViewGroup) dialog.container);
        }
    }
}
