/*
 * Watches the URL editor text and feeds the suggestion panel. Each change stores the text in
 * currentText and dismisses the panel when the text is empty. Search-like input starts an async
 * suggestion task chosen by the engine kind, while URL-like input goes straight to applyFilter
 * with an empty list. applyFilter creates the panel when needed, clears old results while it is
 * hidden, then installs the given items and filters by the query. ClearCallback also resets
 * currentText.
 */
package app.browser.startpage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.AbstractEncoder;
import app.files.BrowserViewContainer;
import app.suggest.AutoCompleteAdapter;
import app.util3.CommonUtils;
import search.SearchEngineProvider;
import engines.SearchEngine;
import suggestions.SuggestionTask;
import app.fetch.ExecutorPools;
import app.task.TaskCallback;

public final class UrlTextWatcher implements TextWatcher {

    public final BrowserViewContainer browser;
    /**
     * Never null: it starts as "" and is overwritten on every text change.
     */
    public String currentText;

    public UrlTextWatcher(BrowserViewContainer browser) {
        this.browser = browser;
        this.currentText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentText = s.toString();
        // An empty field, e.g. after deleting the last character, closes the panel and starts no
        // task.
        if (currentText.isEmpty()) {
            browser.tabsPanel.dismiss();
            return;
        }
        String searchQuery = this.currentText;
        // text without a protocol and without a dot is treated as a search query
        if (searchQuery.length() > 0 && !CommonUtils.isNotEmpty(AbstractEncoder.getProtocol(searchQuery)) && !searchQuery.contains(".")) {
            SearchEngine engine = SearchEngineProvider.getSearchEngine();
            String searchUrl = this.currentText;
            // Maps engine kind to task mode: 0→0, 1→1, 2→3, 3→2, 4→3, 5→4, any other→5. Kinds 2
            // and 4 share mode 3.
            switch (engine.kind) {
                case 0:
                    // Each case returns without calling applyFilter; the task is handed this
                    // watcher and the suggest parameter.
                    new SuggestionTask(searchUrl, this, engine.suggestParam, 0).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    return;
                case 1:
                    new SuggestionTask(searchUrl, this, engine.suggestParam, 1).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    return;
                case 2:
                    new SuggestionTask(searchUrl, this, engine.suggestParam, 3).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    return;
                case 3:
                    new SuggestionTask(searchUrl, this, engine.suggestParam, 2).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    return;
                case 4:
                    new SuggestionTask(searchUrl, this, engine.suggestParam, 3).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    return;
                case 5:
                    new SuggestionTask(searchUrl, this, engine.suggestParam, 4).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    return;
                default:
                    new SuggestionTask(searchUrl, this, engine.suggestParam, 5).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    return;
            }
        }
        // Reached for text with a protocol or a dot, e.g. "example.org", which gets no remote
        // suggestions.
        this.applyFilter(this.currentText, new ArrayList());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void applyFilter(String query, List items) {
        // The adapter is the first child of the panel's content view, which must be a RecyclerView
        // with an AutoCompleteAdapter.
        TaskCallback callback = this.browser.tabsPanel;
        if (!callback.isCreated()) {
            callback.create();
        }
        if (!callback.isShowing()) {
            AutoCompleteAdapter adapter = (AutoCompleteAdapter)
                    ((RecyclerView) ((ViewGroup) callback.contentView).getChildAt(0)).getAdapter();
            // drop the previous results while the panel is hidden
            synchronized (adapter) {
                adapter.iconCache.lastResult = null;
                // Both fields are pointed at the same new empty list.
                adapter.historyItems = adapter.suggestions = new ArrayList();
            }
            adapter.notifyDataSetChanged();
        }
        // The panel has already been created above, so this check normally passes straight
        // through.
        TaskCallback panel = this.browser.tabsPanel;
        if (!panel.isCreated()) {
            panel.create();
        }
        AutoCompleteAdapter suggestAdapter = (AutoCompleteAdapter)
                ((RecyclerView) ((ViewGroup) panel.contentView).getChildAt(0)).getAdapter();
        // The items become the suggestions before filtering, so the filter sees them.
        suggestAdapter.suggestions = items;
        suggestAdapter.iconCache.filter(query);
    }
}
