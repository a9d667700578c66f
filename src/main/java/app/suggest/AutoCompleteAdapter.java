package app.suggest;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.h8_2;

import app.bookmarks.TaggedHolder;

import app.browser.model.BrowserEntry;
import app.browser.model.HistoryEntry;
import app.browser.model.ShortcutEntry;

import app.history.HistoryItemCallback;

import app.multi.TypedHolder;

import app.settings.AppSettings;

import app.sorting.KeyType;

import storage.AdblockEngine;

import colors.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import valnonix.apps.vd.R;

/**
 * Backing adapter for the {@link androidx.recyclerview.widget.RecyclerView} that displays
 * inline autocomplete suggestions under the URL bar.
 *
 * Items are split into two visual groups:
 *   1. "Search phrases" - rows shown via {@link SearchViewHolder} (view type 0).
 *   2. "Shortcuts + bookmarks + history" - rows shown via {@link AutoCompleteContentHolder}
 *      (view type 1).
 */
public final class AutoCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sorts each group in getRecentItemCache on its own.
     */
    public static final KeyType ORDER_COMPARATOR = new KeyType(19);

    public HistoryItemCallback iconCache;

    /** Highlights the matched text in the title and URL of content rows. */
    public TypedHolder imageLoader;

    /** Holder of the callback used to load a selected URL into the current tab. */
    public TaggedHolder controller;

    /** Search phrases shown in the first rows. */
    public List suggestions;

    /** Content items shown after the search phrases. */
    public List historyItems;

    public ArrayList recentItems;

    /**
     * Collects shortcuts, then bookmarks, then (if browser history is enabled) history
     * entries into one list. Items are deduplicated by host across all groups, and each
     * group is sorted on its own.
     */
    public static ArrayList<HistoryItem> getRecentItemCache() {

        // Holds every item already taken. HistoryItem equality is by host, so an item already seen
        // in an earlier group is skipped. Shortcuts therefore win over bookmarks, and bookmarks
        // over history.
        HashSet<HistoryItem> recentItems = new HashSet<>();
        // This is only the initial capacity; the list grows if there are more items.
        ArrayList<HistoryItem> all = new ArrayList<>(4000);

        // Shortcuts first, skipping items already seen
        ArrayList<ShortcutEntry> navbarItems = AdblockEngine.getShortcutStore().getShortcuts();
        // A separate set per group. HashSet iteration order is unspecified, which is why the group
        // is sorted before it is appended.
        HashSet<HistoryItem> shortcutSet = new HashSet<>();
        for (ShortcutEntry shortcut : navbarItems) {
            // lastVisited -1 marks shortcuts and bookmarks as not visited.
            HistoryItem item = new HistoryItem(
                    shortcut.title, shortcut.url, -1, shortcut.icon);
            if (recentItems.add(item)) {
                shortcutSet.add(item);
            }
        }

        ArrayList<HistoryItem> shortcutList = new ArrayList<>(shortcutSet);
        Collections.sort(shortcutList, ORDER_COMPARATOR);
        all.addAll(shortcutList);

        HashSet<HistoryItem> browserTabs = new HashSet<>();
        ArrayList<BrowserEntry> bookmarks = AdblockEngine.getBookmarkStore().getBookmarks();

        for (BrowserEntry bookmark : bookmarks) {
            HistoryItem item = new HistoryItem(
                    bookmark.title, bookmark.url, -1, bookmark.icon);

            if (recentItems.add(item)) {
                browserTabs.add(item);
            }
        }

        ArrayList<HistoryItem> navigationList = new ArrayList<>(browserTabs);
        Collections.sort(navigationList, ORDER_COMPARATOR);
        all.addAll(navigationList);

        ArrayList<HistoryItem> historyList;

        String removedTabIds = AppSettings.browserHistorySizeDefault;
        // Add history only if the user has not disabled it via settings
        if (AppSettings.preferences.getIntPref("browserHistorySize", removedTabIds) > 0) {
            HashSet<HistoryItem> historySet = new HashSet<>();


            ArrayList<HistoryEntry> historyEntries = AdblockEngine.getHistoryStore().getHistory();
            for (HistoryEntry entry : historyEntries) {
                HistoryItem item = new HistoryItem(
                        entry.title, entry.url, entry.lastVisited, entry.icon);
                if (recentItems.add(item)) {
                    historySet.add(item);
                }
            }

            historyList = new ArrayList<>(historySet);
            Collections.sort(historyList, ORDER_COMPARATOR);
        } else {
            // An empty list keeps the final addAll the same whether history is on or off.
            historyList = new ArrayList<>();
        }

        // Result order is sorted shortcuts, then sorted bookmarks, then sorted history. Groups are
        // never mixed by the sorts.
        all.addAll(historyList);
        return all;
    }

    /** Number of search-phrase rows; at most two when there are content rows. */
    public final int getSuggestionCount() {
        // With 5 phrases and any content rows, 2 phrases are shown. With no content rows, all 5
        // are shown.
        return historyItems.size() > 0 ? Math.min(suggestions.size(), 2) : suggestions.size();
    }

    @Override
    public final int getItemCount() {
        // Phrase rows come first, then every content item. For example, 2 phrases plus 3 items
        // give 5 rows.
        return historyItems.size()
                + getSuggestionCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // 0: search phrase row, 1: content row
        return position < getSuggestionCount()
                ? 0
                : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Search phrases use the search holder with the query echoed back;
        // URL content (bookmark/history/shortcut) uses the content holder
        if (holder.getItemViewType() == 0) {

            SearchViewHolder sh = (SearchViewHolder) holder;

            int totalVisible = getSuggestionCount();
            // View type 0 is given only to positions below the phrase count, so this reads from
            // suggestions.
            String part = (String) (position < totalVisible
                    ? suggestions.get(position)
                    : historyItems.get(position - totalVisible));


            sh.searchQuery.setText(part);
            sh.searchPhrase.setText(
                    android.support.v4.media.session.b_2.I(R.string.browserViewContainerAutoCompleteSearchPhrase, part));
            // The search click listener reads the phrase from this tag.
            sh.itemView.setTag(part);
        } else {

            AutoCompleteContentHolder ch = (AutoCompleteContentHolder) holder;

            int totalVisible = getSuggestionCount();

            // Content rows start at the phrase count. With 2 phrases, position 2 maps to
            // historyItems index 0.
            HistoryItem item = (HistoryItem) (position < totalVisible
                    ? suggestions.get(position)
                    : historyItems.get(position - totalVisible));

            // Highlight matched substrings in title and URL, fall back to a generic icon when favicon is null
            ch.adapter.imageLoader.highlightText(ch.titleView, item.titleTarget, item.title);
            ch.adapter.imageLoader.highlightText(ch.urlView, item.urlTarget, item.host);

            if (item.icon != null) {
                ch.iconView.setImageBitmap(item.icon);
                // Clearing the tint keeps a recycled holder that last showed the generic icon from
                // tinting the favicon.
                ch.iconView.setImageTintList(null);
            } else {
                ch.iconView.setImageResource(R.drawable.ic_internet_black_24dp);
                ch.iconView.setImageTintList(ColorStateList.valueOf(
                        ColorUtils.resolveColor(R.attr.colorOnSurfaceVariant, ch.iconView)));
            }

            // The click listener loads this tag, so it must be the full url and not the displayed
            // host.
            ch.itemView.setTag(item.url);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = h8_2.g(parent, R.layout.browser_vc_auto_complete_search_item, parent, false);
            SearchViewHolder sh = new SearchViewHolder(view);
            sh.searchQuery = view.findViewById(R.id.searchQuery);
            sh.searchPhrase = view.findViewById(R.id.searchPhrase);
            // The listener is bound once per holder and reads the tag at click time, so recycled
            // holders need no new listener.
            sh.itemView.setOnClickListener(
                    new AutoCompleteClickListener(this, AutoCompleteClickListener.SEARCH_CONTENT));
            return sh;
        }

        View view = h8_2.g(parent, R.layout.browser_vc_auto_complete_content_item, parent, false);

        return new AutoCompleteContentHolder(this, view);
    }
}
