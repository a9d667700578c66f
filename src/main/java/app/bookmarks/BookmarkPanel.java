/*
 * Builds a bookmarks panel once and shows it in the activity's end drawer. The first
 * showBookmarkPanel call inflates the layout, wires the adapter, dividers, drag helper and
 * buttons, and registers both the panel and its adapter as bookmark-store listeners. Every call
 * then refreshes list visibility and the add/remove button before handing the view to the drawer.
 * updateBookmarkState decides the button's look by finding the current URL in the store cache
 * under a shared lock. Store notifications are ignored until the panel view exists.
 */
package app.bookmarks;

import android.content.res.ColorStateList;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.App;
import app.browser.BaseTabController;
import app.browser.model.BrowserEntry;
import app.core.BackgroundRunner;
import app.core2.MultiTypeHelper;
import locks.DbLock;
import app.decor.InsetItemDecoration;
import app.divider.ComponentContainer;
import app.tasks2.ActionRunnable;
import colors.ColorUtils;
import app.ui.TaggedWrapper;
import callbacks.Notifiable;
import storage.AdblockEngine;
import storage.BookmarkStore;

import bo.m_2;

import java.util.ArrayList;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class BookmarkPanel implements Notifiable {

    public static final int DEFAULT_FLAG = 0;

    public MasterActivity activity;
    /**
     * Despite its name this is the tab controller: it supplies the current URL and
     * auxViewContainer, and the adapter opens tabs through it.
     */
    public BaseTabController bookmarkStore;

    // Controls
    public View panelView;
    public RecyclerView bookmarkList;
    public View emptyView;

    public BookmarkAdapter adapter;
    public ItemTouchHelper itemTouchHelper;

    public ImageButton reorderButton;
    public ImageButton addRemoveButton;

    public BookmarkSheetCallback headerView;
    public BookmarkSheetCallback footerView;

    /**
     * Keeps the panel from being added to the bookmark store's listeners more than once.
     */
    public boolean listenerRegistered;

    public final void refreshBookmarkIcon() {
        String currentUrl = bookmarkStore.getCurrentUrl();
        updateBookmarkState(currentUrl);
    }

    /**
     * Needs addRemoveButton, so it works only after showBookmarkPanel has built the panel. A URL
     * counts as bookmarked only when the cache holds an entry whose name equals it. The lookup
     * runs while holding DbLock.lock.
     */
    public final void updateBookmarkState(String currentUrl) {
        BookmarkStore store = AdblockEngine.getBookmarkStore();
        boolean isBookmarked;
        synchronized (DbLock.lock) {
            BrowserEntry entry = store.cache.findByName(currentUrl);
            isBookmarked = entry != null;
        }
        addRemoveButton.setImageResource(
                isBookmarked ? R.drawable.ic_remove_bookmark_black_24dp : R.drawable.ic_add_bookmark_black_24dp);
        // The tint follows the same state: the colorSecondary attribute when bookmarked,
        // colorOnSurfaceVariant otherwise.
        android.support.v4.media.session.b_2.d0(addRemoveButton, ColorStateList.valueOf(ColorUtils.resolveColor(
                isBookmarked ? R.attr.colorSecondary : R.attr.colorOnSurfaceVariant, addRemoveButton)));
        View addRemoveButtonView = addRemoveButton;
        // While the auxiliary container is visible the button is dimmed and disabled. The alpha is
        // read as a float from R.dimen.disabledColorAlpha; otherwise it is full opacity, 1.0.
        boolean isDisabled = this.bookmarkStore.auxViewContainer.getVisibility() == View.VISIBLE;
        float alpha;
        if (!isDisabled) {
            alpha = 1.0f;
        } else {
            TypedValue typedValue = new TypedValue();
            App.context.getResources().getValue(R.dimen.disabledColorAlpha, typedValue, true);
            alpha = typedValue.getFloat();
        }
        addRemoveButtonView.setAlpha(alpha);
        addRemoveButtonView.setEnabled(!isDisabled);
    }

    /**
     * isPanelCreated keys on panelView, so the build block runs only on the first call. Later
     * calls reuse the same views and adapter.
     */
    public final void showBookmarkPanel() {
        if (!isPanelCreated()) {
            if (!listenerRegistered) {
                AdblockEngine.getBookmarkStore().addListener(this);
                listenerRegistered = true;
            }
            MasterActivity masterActivity = activity;

            // Inflated without a parent; the view is attached only when setEndDrawerView receives
            // it below.
            panelView = LayoutInflater.from(masterActivity).inflate(R.layout.browser_vc_bookmarks, null);
            emptyView = panelView.findViewById(R.id.browserBookmarkListEmptyView);

            View view = panelView;
            TaggedWrapper wrapper = new TaggedWrapper(this, 9);
            BookmarkAdapter bookmarkAdapter = new BookmarkAdapter();
            bookmarkAdapter.removedItems = new ArrayList<>(16);
            bookmarkAdapter.undoHelper = new MultiTypeHelper(bookmarkAdapter, 5);
            bookmarkAdapter.mode = 1;
            bookmarkAdapter.activity = masterActivity;
            bookmarkAdapter.rootView = view;
            bookmarkAdapter.tabOpener = bookmarkStore;
            bookmarkAdapter.panelHolder = wrapper;
            // visibleItems is filled after the other adapter fields are assigned, and
            // updateVisibility reads its size.
            bookmarkAdapter.visibleItems = bookmarkAdapter.getVisibleItems();
            // The adapter listens to the store on its own, separately from the panel, so both
            // receive change notifications.
            AdblockEngine.getBookmarkStore().addListener(bookmarkAdapter);
            adapter = bookmarkAdapter;

            bookmarkAdapter.registerAdapterDataObserver(new d1_2(this, 2));

            bookmarkList = (RecyclerView) panelView.findViewById(R.id.browserBookmarkList);
            bookmarkList.setAdapter(adapter);
            bookmarkList.setLayoutManager(new LinearLayoutManager(masterActivity, RecyclerView.VERTICAL, false));

            {
                RecyclerView recyclerView = bookmarkList;
                ComponentContainer dividerBuilder = new ComponentContainer(masterActivity);
                dividerBuilder.setDividerInsetStart(R.dimen.browserBookmarkListDividerStart);
                dividerBuilder.setDividerInsetEnd(R.dimen.browserBookmarkListDividerEnd);
                InsetDrawable insetDrawable = dividerBuilder.build();
                recyclerView.addItemDecoration(new InsetItemDecoration(insetDrawable, false));
            }

            m_2 callback = new m_2(1);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(bookmarkList);

            reorderButton = (ImageButton) panelView.findViewById(R.id.browserBookmarkReorderModeButton);
            // All three buttons share one listener class, told apart by the int: 0 for add/remove,
            // 1 for reorder, 2 for synchronize, matching the ids they are bound to.
            reorderButton.setOnClickListener(new BookmarkButtonListener(this, 1));

            addRemoveButton = (ImageButton) panelView.findViewById(R.id.browserBookmarkAddRemoveButton);
            addRemoveButton.setOnClickListener(new BookmarkButtonListener(this, 0));

            panelView.findViewById(R.id.browserBookmarkSynchronizeButton)
                    .setOnClickListener(new BookmarkButtonListener(this, 2));

            View view1 = panelView.findViewById(R.id.browserBookmarkFooterContainer);
            // Only the bottom padding changes: pendingEndDrawerLockMode is added to its current
            // value. This runs once, inside the build block.
            view1.setPadding(view1.getPaddingLeft(), view1.getPaddingTop(), view1.getPaddingRight(),
                    view1.getPaddingBottom() + masterActivity.pendingEndDrawerLockMode);

            masterActivity.unlockEndDrawer();
        }

        // Runs on every show, so reopening reflects bookmark changes made since the last time.
        updateVisibility();
        refreshBookmarkIcon();

        MasterActivity masterActivity = activity;
        masterActivity.endDrawerContent.removeAllViews();
        masterActivity.setEndDrawerView(panelView);
    }

    /**
     * Exactly one of the two views is shown. With 0 visible items the list is GONE and the empty
     * view VISIBLE; with 3 it is the other way round.
     */
    public final void updateVisibility() {
        bookmarkList.setVisibility(adapter.visibleItems.size() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(adapter.visibleItems.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public final boolean isPanelCreated() {
        return panelView != null;
    }

    /**
     * Notifications that arrive before the panel exists are dropped. Otherwise an ActionRunnable
     * with code 12 is posted through BackgroundRunner.
     */
    @Override
    public final void onNotify() {
        if (isPanelCreated()) {
            BackgroundRunner.post(new ActionRunnable(this, 12));
        }
    }
}
