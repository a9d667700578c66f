/*
 * Shows browser history in a RecyclerView and lets the user search or clear it. The mode field
 * switches the toolbar: mode 1 shows the action menu, mode 2 swaps the menu for a search field
 * inflated in onCreate. Choosing search enters mode 2, and back or home leaves it by clearing the
 * text and reloading the adapter. Each switch calls invalidateOptionsMenu, so onCreateOptionsMenu
 * adds or removes the search field to match the mode. updateEmptyState shows either the list or an
 * empty view, with a message that depends on whether the store holds any entries.
 */
package valnonix.apps.vd.viewcontainer.internal.webbrowser.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import components.ComponentContainer;

import functions.ObjectFactory;

import app.core.AbstractEncoder;

import locks.DbLock;

import history.HistoryAdapter;
import history.HistoryItemCallback;

import androidx.core.view.ViewCompat;
import viewcompat.ViewHelper;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.ui.TaggedWrapper;

import app.multi.TypedHolder;

import valnonix.apps.vd.R;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.urledit.UrlEdit;

import storage.AdblockEngine;
import storage.HistoryStore;

import colors.ColorUtils;

import app.util.ContextUtils;

import app.browser.SearchTextWatcher;

public class BrowserHistoryActivity extends AppCompatActivity {
    private static final int NO_FLAG = 0;

    /**
     * Values of mode; onBackPressed and onCreateOptionsMenu test them as the literals 2 and 1.
     */
    private static final int MODE_SHOW_HISTORY = 1;
    private static final int MODE_SEARCH_HISTORY = 2;

    public int mode = MODE_SHOW_HISTORY;

    public ComponentContainer toolbarBuilder;
    public TextInputLayout searchLayout;

    public HistoryAdapter historyAdapter;
    public RecyclerView historyView;
    public TextView emptyMessage;
    public View emptyView;

    @Override
    public final void onCreate(Bundle state) {
        // Edge-to-edge is applied before super.onCreate and setContentView.
        AbstractEncoder.applyEdgeToEdge(this);
        super.onCreate(state);
        this.setContentView(R.layout.browser_history_activity);
        ViewGroup toolbarContainer = this.findViewById(R.id.toolbarContainer);
        ComponentContainer toolbarBuilder = new ComponentContainer(toolbarContainer);
        this.toolbarBuilder = toolbarBuilder;
        this.setSupportActionBar((MaterialToolbar) toolbarBuilder.toolbar);
        ContextUtils.applyDefaults(this.getSupportActionBar(), true);
        Object shared = HistoryAdapter.SHARED;
        TaggedWrapper itemClickListener = new TaggedWrapper(this, NO_FLAG);
        HistoryAdapter historyAdapter = new HistoryAdapter();
        ArrayList itemsRef = new ArrayList();
        historyAdapter.items = itemsRef;
        ArrayList displayItems = new ArrayList();
        historyAdapter.filteredItems = displayItems;
        HistoryItemCallback diffCallback = new HistoryItemCallback(historyAdapter, NO_FLAG);
        historyAdapter.itemCallback = diffCallback;
        historyAdapter.clickListener = itemClickListener;
        TypedHolder listMgr = new TypedHolder(this);
        historyAdapter.listManager = listMgr;
        // The empty lists set above are replaced: both fields now reference the single list
        // returned by loadHistory.
        historyAdapter.filteredItems = historyAdapter.items = HistoryAdapter.loadHistory();
        this.historyAdapter = historyAdapter;
        historyAdapter.registerAdapterDataObserver(new d1_2(this, 1));
        int id = R.id.historyView;
        RecyclerView historyView = this.findViewById(id);
        historyView.setAdapter(this.historyAdapter);
        LinearLayoutManager layoutMgr = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        historyView.setLayoutManager(layoutMgr);
        this.historyView = historyView;
        id = R.id.historyEmptyView;
        this.emptyView = this.findViewById(id);
        id = R.id.historyEmptyViewMsg;
        View view = this.emptyView;
        this.emptyMessage = view.findViewById(id);
        ViewGroup accessor = (MaterialToolbar) this.toolbarBuilder.toolbar;
        ViewGroup toolbar = (ViewGroup) accessor;
        Context context = toolbar.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.browser_vc_history_edit;
        // Inflated with no parent so it can be attached to the toolbar later, only while in search
        // mode.
        TextInputLayout searchLayout = (TextInputLayout) inflater.inflate(layoutId, (ViewGroup) null);
        this.searchLayout = searchLayout;
        accessor = this.searchLayout;
        id = R.id.search;
        EditText searchEdit = accessor.findViewById(id);
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this, 4);
        searchEdit.addTextChangedListener(searchTextWatcher);
        // Sets visibility and message for the initial history before the first layout.
        this.updateEmptyState();
        id = R.id.historyView;
        view = this.findViewById(id);
        ObjectFactory actionInsetsListener = new ObjectFactory(23);
        WeakHashMap viewStateStore = ViewHelper.animatorsByView;
        ViewCompat.setOnApplyWindowInsetsListener(view, actionInsetsListener);
    }

    public final void updateEmptyState() {
        HistoryAdapter histAdapter = this.historyAdapter;
        // The list and the empty view are mutually exclusive: with 3 items the list is VISIBLE and
        // the empty view GONE, and with 0 the reverse.
        int updateVisibility = histAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE;
        this.historyView.setVisibility(updateVisibility);
        histAdapter = this.historyAdapter;
        updateVisibility = histAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
        this.emptyView.setVisibility(updateVisibility);
        // The variable now holds a string resource id, not a visibility.
        updateVisibility = R.string.browserViewContainerHistoryEmptyMsg;
        HistoryStore dataAccessor = AdblockEngine.getHistoryStore();
        // The store's entries are read under DbLock.LOCK. If the store holds entries while the
        // adapter shows none, the text says the search found nothing; otherwise it says the
        // history is empty. Example: 0 shown and 5 stored gives the search-empty message.
        synchronized (DbLock.LOCK) {
            ArrayList historyList = dataAccessor.entries.items;
            if (historyList.size() != 0) {
                updateVisibility = R.string.browserViewContainerHistorySearchEmptyMsg;
            }
        }
        TextView emptyMsg = this.emptyMessage;
        emptyMsg.setText(updateVisibility);
    }

    @Override
    public final void onBackPressed() {
        int mode = this.mode;
        // In search mode back leaves the search instead of closing the activity.
        if (mode == 2) {
            this.mode = MODE_SHOW_HISTORY;
            TextInputLayout searchLayout = this.searchLayout;
            int id = R.id.search;
            UrlEdit searchText = searchLayout.findViewById(id);
            String searchStr = "";
            // The shared search field is reset to an empty string before the adapter is reloaded.
            searchText.setTextSilent(searchStr);
            HistoryAdapter histAdapter = this.historyAdapter;
            histAdapter.reload();
            searchLayout = this.searchLayout;
            ContextUtils.hideKeyboard(searchLayout);
            // Rebuilding the menu in mode 1 takes the search field out of the toolbar.
            this.invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        int mode = this.mode;
        // In mode 1 the action menu is inflated and its icons and submenus tinted with colors from
        // theme attributes.
        if (mode == 1) {
            this.getMenuInflater().inflate(R.menu.browser_vc_history_actions, menu);
            Context context = this;
            String tagName = "BrowserHistoryActivity";
            int color = ColorUtils.resolveColor(context, R.attr.libCommonToolbarOnColorVariant, tagName);
            ContextUtils.tintMenuIcons(color, menu);
            color = ColorUtils.resolveColor(context, R.attr.colorOnSurfaceVariant, tagName);
            ContextUtils.tintSubMenus(color, menu);
            ComponentContainer toolbar = this.toolbarBuilder;
            TextInputLayout searchLayout = this.searchLayout;
            MaterialToolbar toolbarTitle = (MaterialToolbar) toolbar.toolbar;
            // The search field is removed from both the toolbar and the builder's view list, so a
            // later addToolbarView starts from a clean state.
            toolbarTitle.removeView(searchLayout);
            ArrayList customViews = (ArrayList) toolbar.toolbarViews;
            customViews.remove(searchLayout);
        } else {
            // In search mode the menu is emptied and the search field fills the toolbar width.
            menu.clear();
            int width = -1;
            int height = -2;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field is full width and only as
            // tall as its content.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, height);
            int margin = (int) this.getResources().getDimension(R.dimen.toolbarCustomViewElementSpacingHorizontal);
            layoutParams.setMarginEnd(margin);
            ComponentContainer toolbarBuilder = this.toolbarBuilder;
            TextInputLayout searchLayout = this.searchLayout;
            toolbarBuilder.addToolbarView(searchLayout, layoutParams);
        }
        // True lets the menu be shown in both modes.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean result = true;
        // Home goes through onBackPressed, so in search mode it leaves the search rather than
        // closing the activity.
        if (itemId == android.R.id.home) {
            this.onBackPressed();
        } else {
            itemId = item.getItemId();
            int searchId = R.id.search;
            if (itemId == searchId) {
                this.mode = MODE_SEARCH_HISTORY;
                this.invalidateOptionsMenu();
            } else {
                itemId = item.getItemId();
                searchId = R.id.clear;
                if (itemId == searchId) {
                    // Clearing empties the history store, then reload refreshes the adapter from
                    // it.
                    HistoryStore listMgr = AdblockEngine.getHistoryStore();
                    listMgr.clear();
                    HistoryAdapter histAdapter = this.historyAdapter;
                    histAdapter.reload();
                } else {
                    result = super.onOptionsItemSelected(item);
                }
            }
        }
        return result;
    }
}
