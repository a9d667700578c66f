/*
 * Shows a directory's files as a stack of RecyclerView lists inside fileListContainer, each with
 * its own FileBrowserAdapter built by openPath. openPath hides the current list and pushes a new
 * one. onBackPressed first leaves delete-sweep selection, then closes the toolbar search overlay,
 * then pops a list or reopens the parent path. Every list registers its adapter's
 * selectionController with AdManager, so each list leaving the stack passes through
 * releaseRecyclerView. The open path survives view recreation through the TaggedHolder singleton
 * under FILE_VC_CURRENT_PATH, and a change to the pin-lock preference rebuilds the whole stack.
 */
package app.files;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;

import com.google.android.material.appbar.MaterialToolbar;

import permission.PermissionRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

import actions.ActionRunner;
import ads3.AdManager;
import app.analytics.AnalyticsReporter;
import app.App;
import app.ads.bridge.AdBridge;
import bridge.FileItemClickListener;
import app.browser.SearchTextWatcher;
import callbacks.AdapterCallback;
import app.core.AbstractEncoder;
import app.decor.InsetItemDecoration;
import app.dialog.StatusBannerHolder;
import app.download.list.ListResetListener;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.MoreActionsViewHolder;
import app.filebrowser.NativeAdViewHolder;
import filtering.FilterState;
import app.core2.PendingRequestQueue;
import text.Strings;
import overlay.OverlayButtonListener;
import app.mime.MimeTypes;
import pro.ProStatus;
import screens.ScreenNames;
import app.settings.AppSettings;
import app.bookmarks.TaggedHolder;
import app.tasks2.ActionRunnable;
import colors.ColorUtils;
import components.ComponentContainer;
import app.util.ContextUtils;
import viewcontroller.BaseViewController;

public final class FileListFragment extends BaseViewController implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static final String TAG = FileListFragment.class.getSimpleName();

    private static final String SETTINGS_PIN_LOCK_ENABLE = "pinLockEnable";

    /**
     * Key in the TaggedHolder singleton: onSaveInstanceState writes the adapter's path there and
     * onCreateView removes it, so a saved path is read once and later creations fall back to
     * currentPath.
     */
    private static final String FILE_VC_CURRENT_PATH = "FILE_VC_CURRENT_PATH";

    public StatusBannerHolder messageHelper;
    public MessageBanner migrationHelper;
    public View rootView;
    public ViewToggler itemProvider;
    public FrameLayout fileListContainer;
    public View emptyMsgView;
    public TextView emptyMsgHeader;
    public View progressContainer;
    public TextView progressText;
    /**
     * Stack of file lists. The list returned by getFileList is the one shown; the others stay in
     * fileListContainer with visibility GONE.
     */
    public ArrayList<RecyclerView> recyclerViews;
    /**
     * Path opened by onCreateView when no saved path is waiting, and reopened on a pin-lock
     * preference change. openPath does not update it, so it can differ from the top adapter's
     * currentPath.
     */
    public String currentPath;
    /**
     * Action bar display options captured in onStart and put back in onStop.
     */
    public int savedActionBarMode;
    public MultiReceiver downloadReceiver;
    public com.bumptech.glide.f_2 glideManager;
    public AdBridge thumbnailCache;
    public Drawable videoIcon;
    public Drawable imageIcon;

    /**
     * Builds a fresh adapter and list for pathToOpen and pushes it on top of recyclerViews,
     * leaving any earlier list hidden but attached so back navigation can show it again.
     * onCreateView must have set up the views and both banners first.
     */
    public final void openPath(String pathToOpen)
    {
        ComponentActivity activity = requireActivity();
        View rootView = this.rootView;
        ComponentContainer toolbarContainer = ((MasterActivity) requireActivity()).toolbarHolder;

        // Icons are loaded once and reused by every later list.
        if (imageIcon == null)
            imageIcon = ContextUtils.getDrawable(requireContext(), R.drawable.ic_filetype_image_with_bg_on_background_32dp);
        Drawable imageIcon = this.imageIcon;

        if (videoIcon == null)
            videoIcon = ContextUtils.getDrawable(requireContext(), R.drawable.ic_filetype_video_with_bg_on_background_32dp);
        Drawable videoIcon = this.videoIcon;

        FileBrowserAdapter adapter = new FileBrowserAdapter();
        adapter.undoController = new PendingRequestQueue(26, false);
        adapter.undoController.adapter = adapter;
        // Mode 1 is normal browsing. onOptionsItemSelected switches to 2 for delete-sweep
        // selection, which onBackPressed, onPause and createOptionsMenu all check.
        adapter.selectionMode = 1;
        adapter.checkedItems = new HashSet<>();
        adapter.hiddenItems = new HashSet<>();
        adapter.boundHolders = new HashSet<>(12);
        adapter.adHolders = new HashSet<>(4);
        adapter.activity = activity;
        adapter.rootView = rootView;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        // Search overlay shown in place of the toolbar
        AdapterCallback searchCallback = new AdapterCallback(adapter, 5);
        // The overlay view is inflated once per adapter. onOptionsItemSelected attaches it to the
        // toolbar container's overlay frame, and onBackPressed or onPause detach it.
        PermissionRequest searchInitializer = new PermissionRequest(28, false);
        searchInitializer.container = toolbarContainer;
        searchInitializer.callback = searchCallback;
        View searchOverlay = layoutInflater.inflate(R.layout.toolbar_search_overlay, null);
        searchInitializer.view = searchOverlay;
        ((EditText) searchOverlay.findViewById(R.id.search)).addTextChangedListener(new SearchTextWatcher(searchInitializer, 1));
        ((View) searchInitializer.view).findViewById(R.id.cancelButton).setOnClickListener(new OverlayButtonListener(searchInitializer, 0));
        ((View) searchInitializer.view).findViewById(R.id.clearButton).setOnClickListener(new OverlayButtonListener(searchInitializer, 1));
        adapter.searchInitializer = searchInitializer;

        adapter.currentPath = pathToOpen;
        // Header text is the path passed through stripPlcPath; it also labels the path header
        // shown below when the setting is on.
        adapter.headerText = ContextUtils.stripPlcPath(pathToOpen);
        adapter.imageFallback = imageIcon;
        adapter.documentFallback = videoIcon;
        adapter.imageLoader = glideManager;
        adapter.itemClickListener = new FileItemClickListener(activity, new ProStatus(26), glideManager);
        adapter.adapterListener = thumbnailCache;
        // One list serves as both filteredItems and visibleItems, so filtering and display read
        // the same items.
        adapter.filteredItems = adapter.visibleItems = new ArrayList<>();
        adapter.themeProvider = itemProvider;

        FilterState filterController = new FilterState();
        filterController.filteredItems = new ArrayList<>();
        new ArrayList<>();
        adapter.filterState = filterController;

        // The filter state also shares the adapter's visible list, as both its filtered and its
        // full list, starting with an empty query.
        filterController.filteredItems = adapter.visibleItems;
        filterController.allItems = filterController.filteredItems;
        filterController.query = "";

        adapter.selectionController = new ListResetListener(adapter, 2);

        // The item source is set before the first refresh and before updateEmptyViews, which reads
        // its count.
        adapter.itemSource = adapter.createActions();

        // Paired with the removal in releaseRecyclerView; a list dropped without that call leaves
        // this listener registered with AdManager.
        AdManager.getInstance().addListener(adapter.selectionController);

        adapter.refresh();

        adapter.registerAdapterDataObserver(new d1_2(this, 5));

        // Each opened path gets its own list and adapter; lists are never reused between paths.
        @SuppressLint("InflateParams") RecyclerView mainListView = (RecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.file_vc_list, null);

        // Header visibility follows the show-path setting each time a list is opened.
        if (AppSettings.isFileShowCurrentFilePath()) {
            emptyMsgHeader.setVisibility(View.VISIBLE);
            emptyMsgHeader.setText(adapter.headerText);
        } else {
            emptyMsgHeader.setVisibility(View.GONE);
        }

        mainListView.setAdapter(adapter);

        mainListView.setLayoutManager(new LinearLayoutManager(requireContext()));

        app.divider.ComponentContainer builder = new app.divider.ComponentContainer(requireContext());
        builder.setDividerInsetStart(R.dimen.fileVcItemDividerStart);
        builder.setDividerInsetEnd(R.dimen.fileVcItemDividerEnd);
        InsetDrawable dividerDrawable = builder.build();
        mainListView.addItemDecoration(new InsetItemDecoration(dividerDrawable, true));

        ArrayList<RecyclerView> recyclerViews = this.recyclerViews;
        // Hides the list that was on top before pushing, so only the new list shows. On the first
        // call the stack is empty and nothing is hidden.
        if (recyclerViews.size() > 0)
            getFileList().setVisibility(View.GONE);

        recyclerViews.add(mainListView);
        fileListContainer.addView(mainListView);
        // Must follow the add, because updateEmptyViews reads the adapter of the top list.
        updateEmptyViews();

        messageHelper.refresh();
        migrationHelper.refresh();
    }

    @Override
    public final View getView()
    {
        return rootView;
    }

    /**
     * Returns the current list: openPath hides it before pushing and onBackPressed pops it.
     * refreshAdapter and onPause check the stack size before calling it.
     */
    public final RecyclerView getFileList()
    {
        return (RecyclerView) Strings.getFromEnd(1, recyclerViews);
    }

    public final FileBrowserAdapter getFileAdapter()
    {
        return (FileBrowserAdapter) getFileList().getAdapter();
    }

    /**
     * Acts on the adapter of the top list and returns false only for ids it does not handle.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        FileBrowserAdapter adapter = getFileAdapter();

        int itemId = item.getItemId();
        if (itemId == R.id.search) {
            PermissionRequest overlayView = adapter.searchInitializer;
            View view = (View) overlayView.view;
            ComponentContainer container = (ComponentContainer) overlayView.container;
            // The overlay frame holds one view at a time: any other overlay is removed before this
            // one is added, and re-adding is skipped when it is already attached.
            if ((View) container.attachedView != view) {
                ((FrameLayout) container.overlayContainer).removeAllViews();
                container.attachedView = null;

                ((FrameLayout) container.overlayContainer).addView(view);
                container.attachedView = view;
            }
            ((FrameLayout) container.overlayContainer).setVisibility(View.VISIBLE);
            ((MaterialToolbar) container.toolbar).setVisibility(View.GONE);

            EditText searchField = (EditText) ((View) overlayView.view).findViewById(R.id.search);
            searchField.requestFocus();
            ContextUtils.scheduleViewAction(searchField);

        } else if (item.getItemId() == R.id.sort) {
            AbstractEncoder.createSortDialog(adapter.activity, new ActionRunner(adapter, 28)).show();

        } else if (item.getItemId() == R.id.deleteSweepStart) {
            // Switching to mode 2 updates each bound holder, and invalidating the menu makes
            // createOptionsMenu swap in the delete-sweep menu.
            adapter.selectionMode = 2;
            for (MoreActionsViewHolder holder : (HashSet<MoreActionsViewHolder>) adapter.boundHolders)
                holder.applySelectionMode();
            adapter.activity.invalidateOptionsMenu();

        } else if (item.getItemId() == R.id.deleteSweepEnd) {
            adapter.clearSelection();

        } else if (item.getItemId() == R.id.deleteSelected) {
            HashSet checkedItems = adapter.checkedItems;

            if (checkedItems.isEmpty()) {
                com.bumptech.glide.d_2.B0(adapter.activity, R.string.fileViewContainerNoFilesSelectedErrorMsg);
            } else {
                // A copy is passed because the set is cleared before onFilesDeleted runs; with 3
                // checked files the callee still receives all 3.
                final ArrayList deletedItems = new ArrayList<>(checkedItems);
                checkedItems.clear();
                adapter.onFilesDeleted(deletedItems);

                adapter.clearSelection();
                adapter.refresh();
            }
        } else if (item.getItemId() == R.id.selectAll) {
            HashSet checkedItems = adapter.checkedItems;
            // Toggles selection. When the checked count equals the visible count everything is
            // unchecked; otherwise all visible items are added. With 5 visible and 3 checked the
            // result is 5 checked, and a second press clears them.
            if (checkedItems.size() == adapter.visibleItems.size())
                checkedItems.clear();
            else
                checkedItems.addAll(adapter.visibleItems);

            for (MoreActionsViewHolder holder : (HashSet<MoreActionsViewHolder>) adapter.boundHolders) {
                // Every bound checkbox gets the same state: checked when any item is checked.
                holder.checkBox.setChecked(checkedItems.size() > 0);
            }
        } else {
            return false;
        }
        return true;
    }

    public final void refreshAdapter()
    {
        // Does nothing before the first list is opened.
        if (recyclerViews.size() > 0)
            getFileAdapter().refresh();
    }

    public final void updateEmptyViews()
    {
        FileBrowserAdapter adapter = getFileAdapter();
        // The list container shows when the adapter has items, or when the filtered list is empty
        // while the source has items. The empty message shows unless the adapter has items and
        // either the filtered list is non-empty or the source is empty. With 3 adapter items, an
        // empty filtered list and a source count of 2, both views are visible.
        fileListContainer.setVisibility((adapter.getItemCount() > 0 || (adapter.filteredItems.isEmpty() && adapter.itemSource.getCount() > 0)) ? View.VISIBLE : View.GONE);
        emptyMsgView.setVisibility((adapter.getItemCount() != 0 && (!adapter.filteredItems.isEmpty() || adapter.itemSource.getCount() <= 0)) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true when it consumed the press. Leaving delete-sweep selection takes priority over
     * closing search, and closing search takes priority over navigation.
     */
    @Override
    public final boolean onBackPressed()
    {
        FileBrowserAdapter fileAdapter = getFileAdapter();

        if (fileAdapter.selectionMode == 2) {
            fileAdapter.clearSelection();
            return true;
        }

        PermissionRequest searchInitializer = fileAdapter.searchInitializer;
        // Search counts as open only when the overlay frame is visible and still holds this
        // adapter's overlay view. Closing it clears the query, restores the toolbar and hides the
        // keyboard.
        if (searchInitializer.view != null &&
            ((FrameLayout) ((ComponentContainer) searchInitializer.container).overlayContainer).getVisibility() == View.VISIBLE &&
            ((FrameLayout) ((ComponentContainer) searchInitializer.container).overlayContainer).indexOfChild((View) searchInitializer.view) != -1) {
            ((EditText) ((View) searchInitializer.view).findViewById(R.id.search)).setText("");
            ComponentContainer container = (ComponentContainer) searchInitializer.container;
            ((FrameLayout) container.overlayContainer).setVisibility(View.GONE);
            ((MaterialToolbar) container.toolbar).setVisibility(View.VISIBLE);
            ((FrameLayout) container.overlayContainer).removeAllViews();
            container.attachedView = null;
            ContextUtils.hideKeyboard((EditText) ((View) searchInitializer.view).findViewById(R.id.search));
            return true;
        }

        ArrayList<RecyclerView> recyclerViews = this.recyclerViews;
        // With a single list, back is left to the caller unless the parent of the current path
        // lies under the download directory; both paths are normalized before the prefix test.
        if (recyclerViews.size() < 2 && !MimeTypes.normalizePath(MimeTypes.getParentPath(getFileAdapter().currentPath)).startsWith(MimeTypes.normalizePath(AppSettings.getDownloadDirectory())))
            return false;

        // With several lists, pop the top one, release it, and show the one below.
        if (recyclerViews.size() >= 2) {
            if (recyclerViews.size() > 0) {
                RecyclerView mainList = getFileList();
                recyclerViews.remove(mainList);
                releaseRecyclerView(mainList);
                fileListContainer.removeView(mainList);
            }

            if (recyclerViews.size() > 0) {
                getFileList().setVisibility(View.VISIBLE);
                updateEmptyViews();
            }

            messageHelper.refresh();
            migrationHelper.refresh();
        } else if (!getFileAdapter().currentPath.equals(MimeTypes.ROOT)) {
            String upPath = MimeTypes.getParentPath(getFileAdapter().currentPath);
            for (RecyclerView recyclerView : recyclerViews)
                releaseRecyclerView(recyclerView);
            recyclerViews.clear();
            fileListContainer.removeAllViews();
            openPath(upPath);
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This registration is undone in onDestroy, not onStop.
        App.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A path saved by onSaveInstanceState is removed from the singleton, so it is used once;
        // otherwise the currentPath field is used.
        TaggedHolder arguments = TaggedHolder.getInstance();
        String path;
        if (arguments.containsKey(FILE_VC_CURRENT_PATH))
            path = (String) arguments.removeRequiredEntry(FILE_VC_CURRENT_PATH);
        else
            path = currentPath;

        rootView = inflater.inflate(R.layout.file_vc, container, false);

        fileListContainer = rootView.findViewById(R.id.fileListContainer);
        emptyMsgView = rootView.findViewById(R.id.fileEmptyMsg);
        emptyMsgHeader = rootView.findViewById(R.id.fileEmptyMsgHeader);
        progressContainer = rootView.findViewById(R.id.fileProgressContainer);
        progressText = progressContainer.findViewById(R.id.fileProgressText);
        TaggedHolder context = new TaggedHolder(this, 26);
        messageHelper = new StatusBannerHolder(context, (FrameLayout) rootView.findViewById(R.id.messageContainer));
        migrationHelper = new MessageBanner(this, (FrameLayout) rootView.findViewById(R.id.migrationMessageContainer));

        // Banners and views must exist before openPath, which refreshes both banners and sets the
        // header and empty views.
        openPath(path);

        TaggedHolder.getInstance().putSerializable(TAG, ScreenNames.FILE_VIEW);
        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Releases every list still on the stack, so no selectionController stays registered with
        // AdManager.
        ArrayList<RecyclerView> recyclerViews = this.recyclerViews;
        for (RecyclerView recyclerView : recyclerViews)
            releaseRecyclerView(recyclerView);
        recyclerViews.clear();

        App.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    public boolean wasPaused;

    @Override
    public final void onPause()
    {
        super.onPause();

        // Pausing leaves delete-sweep mode and closes an open search overlay the same way
        // onBackPressed does, but only when a list exists.
        if (recyclerViews.size() > 0) {
            FileBrowserAdapter fileAdapter = getFileAdapter();
            if (fileAdapter.selectionMode == 2)
                fileAdapter.clearSelection();
            PermissionRequest searchInitializer = fileAdapter.searchInitializer;
            View searchView = (View) searchInitializer.view;
            if (searchView != null) {
                FrameLayout overlayContainer = (FrameLayout) ((ComponentContainer) searchInitializer.container).overlayContainer;
                if (overlayContainer.getVisibility() == View.VISIBLE && overlayContainer.indexOfChild(searchView) != -1) {
                    ((EditText) ((View) searchInitializer.view).findViewById(R.id.search)).setText("");
                    ComponentContainer toolbarContainer = (ComponentContainer) searchInitializer.container;
                    ((FrameLayout) toolbarContainer.overlayContainer).setVisibility(View.GONE);
                    ((MaterialToolbar) toolbarContainer.toolbar).setVisibility(View.VISIBLE);
                    ((FrameLayout) toolbarContainer.overlayContainer).removeAllViews();
                    toolbarContainer.attachedView = null;
                    ContextUtils.hideKeyboard((EditText) ((View) searchInitializer.view).findViewById(R.id.search));
                }
            }
        }

        // Tells onResume to post its deferred task.
        wasPaused = true;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        messageHelper.refresh();
        migrationHelper.refresh();

        if (wasPaused) {
            // Posted with zero delay, so the runnable runs on a later pass of the looper rather
            // than inside onResume. The flag keeps the first resume after creation from posting
            // it.
            new Handler(AbstractEncoder.ensureLooper()).postDelayed(new ActionRunnable(this, 26), (long) 0);
            wasPaused = false;
        }

        AnalyticsReporter.scheduleDelayedReport("files");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // The path goes into the TaggedHolder singleton rather than outState, and onCreateView
        // takes it back out from there.
        TaggedHolder handle = TaggedHolder.getInstance();
        handle.putSerializable(FILE_VC_CURRENT_PATH, getFileAdapter().currentPath);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // A null key is skipped before equals is called.
        if (key == null)
            return;
        if (key.equals(SETTINGS_PIN_LOCK_ENABLE)) {
            // Reopens the currentPath field, not the path shown, and discards every nested list.
            String path = currentPath;
            ArrayList<RecyclerView> recyclerViews = this.recyclerViews;
            for (RecyclerView recyclerView : recyclerViews)
                releaseRecyclerView(recyclerView);
            recyclerViews.clear();
            fileListContainer.removeAllViews();
            openPath(path);
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        requireActivity().setTitle(R.string.fileViewContainerTitle);
        // Saved before anything changes the action bar, so onStop can restore it.
        savedActionBarMode = ((AppCompatActivity) requireActivity()).getSupportActionBar().getDisplayOptions();

        MultiReceiver receiver = downloadReceiver;

        // The same receiver listens for both actions and is unregistered once in onStop.
        App.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_FINISHED_IND"));
        App.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_FILES_REMOVED"));
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayOptions(savedActionBarMode);

        App.unregisterLocalReceiver(downloadReceiver);
    }

    /**
     * Must be called before destroying RecyclerView showing file list
     */
    public static void releaseRecyclerView(RecyclerView recyclerView)
    {
        // Destroys the ad view of each native ad holder the adapter tracks, and detaches its
        // selectionController from AdManager, undoing openPath's registration. Removing the list
        // from its parent is left to the caller.
        FileBrowserAdapter adapter = (FileBrowserAdapter) recyclerView.getAdapter();
        for (NativeAdViewHolder holder : (HashSet<NativeAdViewHolder>) adapter.adHolders)
            holder.adView.destroy();
        AdManager.getInstance().listeners.remove(adapter.selectionController);
    }

    @Override
    public final boolean createOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // In delete-sweep mode the menu is cleared first so only the sweep actions appear. Either
        // menu is then tinted, with toolbar icons and submenu items using separate theme colors.
        if (getFileAdapter().selectionMode == 2) {
            menu.clear();
            inflater.inflate(R.menu.file_vc_simple_actions_delete_sweep, menu);
        } else {
            inflater.inflate(R.menu.file_vc_simple_actions, menu);
        }
        ContextUtils.tintMenuIcons(ColorUtils.resolveColor(requireContext(), R.attr.libCommonToolbarOnColorVariant, TAG), menu);
        ContextUtils.tintSubMenus(ColorUtils.resolveColor(requireContext(), R.attr.colorOnSurfaceVariant, TAG), menu);
        return true;
    }
}
