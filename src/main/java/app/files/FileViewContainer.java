/*
 * Shows browsable file lists as a stack of RecyclerViews inside fileListContainer, one per opened
 * path. The last entry of viewStack is the list on screen, and its FileListAdapter is the one the
 * list menu actions work on. addFileView pushes a new list and hides the previous one,
 * onBackPressed pops a list or moves to the parent path, and navigateTo discards the whole stack
 * and starts over at one path. Copy, cut and paste go through the clipboard object that every
 * adapter shares as its sorter. Lifecycle callbacks register the preference listener, the download
 * broadcasts and the storage selector, and the matching teardown callback reverses each
 * registration.
 */
package app.files;

import android.app.ActivityManager;
import android.content.Context;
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
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;

import ads3.AdManager;
import actions.ActionRunner;
import dialogs.DialogBuilder;
import app.analytics.AnalyticsReporter;
import app.App;
import app.bookmarks.TaggedHolder;
import app.browser.CacheTask;
import app.browser.SearchTextWatcher;
import app.callbacks.UndoClickListener;
import app.callbacks.UndoDismissCallback;
import app.core.AbstractEncoder;
import app.core2.MultiTypeHelper;
import app.core3.ResourceDispatcher;
import app.decor.InsetItemDecoration;
import app.dialog.StatusBannerHolder;
import app.download.list.ListResetListener;
import functions.ObjectFactory;
import app.filebrowser.AdViewHolder;
import app.filebrowser.FileListEvent;
import app.filebrowser.DeleteFileAction;
import app.filebrowser.FileListAdapter;
import app.filebrowser.ShareFileAction;
import app.folder.CancelClickHandler;
import in.DialogShowListener;
import app.listeners.DialogButtonListener;
import media.MediaFile;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import pro.ProStatus;
import app.settings.AppSettings;
import app.spinner.StorageItemSelectedListener;
import kotlin.Unit;
import app.storage.ProviderHolder;
import app.storage.bar.StorageBarController;
import app.storage.StorageProvider;
import storage2.StorageListAdapter;
import storage2.StorageSelectionListener;
import app.fetch.ExecutorPools;
import text.Strings;
import colors.ColorUtils;
import bridge.FileItemClickListener;
import snackbar.UndoBar;
import app.util.ContextUtils;
import components.ComponentContainer;
import ui.popup.PopupMenuHolder;
import ui.popup.PopupItemListener;
import viewcontroller.BaseViewController;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class FileViewContainer extends BaseViewController implements PopupItemListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Parent view of every RecyclerView in viewStack; navigateTo empties it and addFileView
     * appends to it.
     */
    public FrameLayout fileListContainer;
    public View emptyMessageView;
    public TextView emptyMessageHeader;
    /**
     * videoIcon and imageIcon are loaded on the first addFileView call and then reused by every
     * later adapter.
     */
    public Drawable videoIcon;
    public Drawable imageIcon;
    /**
     * Start path when no saved path exists; also the target of the home item and of a
     * pinLockEnable preference change.
     */
    public String homePath;
    public TextView progressText;
    public View progressContainer;
    /**
     * navigateTo appends an OwnerKeyPair to this helper's second list and flushes it; onResume
     * flushes it again.
     */
    public MultiTypeHelper taskQueue;

    /**
     * RecyclerViews in the order they were opened. The last one is visible and is returned by
     * getFileList, and the earlier ones stay attached with visibility GONE.
     */
    public ArrayList viewStack;
    public View rootView;
    /**
     * Created on the first createOptionsMenu call and reused after that.
     */
    public PopupMenuHolder moreMenuHelper;
    public StatusBannerHolder messageController;

    /**
     * A StorageBarController with a spinner when more than one storage directory exists, otherwise
     * a plain ObjectFactory; onStart calls onConfirm and onStop calls onCancel.
     */
    public StorageSelectionListener storageSelector;

    /**
     * Action bar display options captured in onStart and written back in onStop, so changes made
     * while this screen is shown are undone when it stops.
     */
    public int savedDisplayOptions;
    public AppBroadcastReceiver downloadReceiver;

    /**
     * Given to every adapter as its sorter. Its copied and cut lists therefore keep their files
     * when the user moves between lists, and paste reads them from any list.
     */
    public PermissionRequest clipboard;
    public ViewToggler sharedState;
    public com.bumptech.glide.f_2 requestManager;
    public ResourceDispatcher fileOperations;
    /**
     * Set in onPause so that onResume reloads the current list only after a real pause, and not on
     * the first resume.
     */
    public boolean wasPaused;

    /**
     * Releases what an adapter holds outside its view: each bound ad holder's view is destroyed,
     * and the adapter's iconResolver is removed from the AdManager listeners that addFileView
     * added it to. navigateTo, onBackPressed and onDestroy call this for each RecyclerView they
     * drop from viewStack.
     */
    public static void disposeRecycler(RecyclerView recyclerView) {
        FileListAdapter adapter = (FileListAdapter) recyclerView.getAdapter();
        Iterator iterator = adapter.boundAdHolders.iterator();

        while (iterator.hasNext()) {
            AdViewHolder holder = (AdViewHolder) iterator.next();
            holder.adView.destroy();
        }

        AdManager.getInstance().listeners.remove(adapter.iconResolver);
    }

    @Override
    public final boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.file_vc_actions, menu);
        PopupMenuHolder currentMenu = moreMenuHelper;
        if (currentMenu == null) {
            ActivityManager activityManager = (ActivityManager) App.context.getSystemService("activity");
            moreMenuHelper = App.context.getResources().getBoolean(R.bool.isPhone)
                    ? new FileMoreActionsMenu((MaterialToolbar) ((MasterActivity) requireActivity()).toolbarHolder.toolbar, this, 0)
                    : new FileMoreActionsMenu((MaterialToolbar) ((MasterActivity) requireActivity()).toolbarHolder.toolbar, this, 1);
        } else {
            PopupWindow popupWindow = (PopupWindow) currentMenu.popupWindow;
            if (popupWindow != null) {
                popupWindow.getContentView();
            }
        }
        ContextUtils.tintMenuIcons(ColorUtils.resolveColor(requireContext(), R.attr.libCommonToolbarOnColorVariant, "k"), menu);
        ContextUtils.tintSubMenus(ColorUtils.resolveColor(requireContext(), R.attr.colorOnSurfaceVariant, "k"), menu);
        return true;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public final boolean onItemSelected(int id) {
        FileListAdapter adapter;
        if (id == R.id.moreActionsMenu) {
            moreMenuHelper.showPopup();
            return true;
        } else if (id == R.id.home) {
            navigateTo(homePath);
            return true;
        } else {
            adapter = getCurrentAdapter();
            ComponentActivity context = adapter.activity;
            // The show listener receives the input field, the current path and createAction, so
            // validation and folder creation happen there; the cancel button gets the same
            // createAction.
            if (id == R.id.createFolder) {
                FileListEvent createAction = new FileListEvent(adapter);
                DialogBuilder dialogBuilderObj = new DialogBuilder(context);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_create_folder, null);
                TextInputLayout inputLayoutObj = (TextInputLayout) dialogView.findViewById(R.id.nameInputLayout);
                EditText folderNameObj = (EditText) inputLayoutObj.findViewById(R.id.name);

                folderNameObj.addTextChangedListener(new SearchTextWatcher(inputLayoutObj, 2));
                dialogBuilderObj.setTitle(R.string.createFolderDialogTitle);
                dialogBuilderObj.params.cancelable = true;
                dialogBuilderObj.setView(dialogView);
                dialogBuilderObj.setPositiveButton(R.string.createButton, new DialogButtonListener(1));
                dialogBuilderObj.setNegativeButton(R.string.cancelButton, new CancelClickHandler(0, createAction));

                AlertDialog dialog = dialogBuilderObj.create();
                dialog.setOnShowListener(new DialogShowListener(dialog, folderNameObj, inputLayoutObj, adapter.currentPath, context, createAction));
                dialog.show();
            } else if (id == R.id.sort) {
                AbstractEncoder.createSortDialog(context, new ActionRunner(adapter, 27)).show();
            } else if (id == R.id.copy) {
                if (adapter.selectedFiles.isEmpty()) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerNoFilesSelectedErrorMsg);
                } else {
                    // Copy and cut exclude each other because both lists are cleared first. For
                    // example, copying A and then cutting B leaves copied empty and cut holding
                    // only B, so paste moves B and ignores A.
                    ArrayList copiedFiles = FileListAdapter.toFiles(adapter.selectedFiles);
                    ((ArrayList) adapter.sorter.copied).clear();
                    ((ArrayList) adapter.sorter.cut).clear();
                    ((ArrayList) adapter.sorter.copied).addAll(copiedFiles);
                }
            } else if (id == R.id.cut) {
                if (adapter.selectedFiles.isEmpty()) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerNoFilesSelectedErrorMsg);
                } else {
                    ArrayList cutFiles = FileListAdapter.toFiles(adapter.selectedFiles);
                    ((ArrayList) adapter.sorter.copied).clear();
                    ((ArrayList) adapter.sorter.cut).clear();
                    ((ArrayList) adapter.sorter.cut).addAll(cutFiles);
                }
            } else if (id == R.id.paste) {
                // Paste proceeds when either list has files. CacheTask runs on
                // ExecutorPools.singleExecutor, not on the default pool that convert and merge
                // use.
                if (((ArrayList) adapter.sorter.copied).isEmpty() && ((ArrayList) adapter.sorter.cut).isEmpty()) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerNoFilesSelectedErrorMsg);
                } else {
                    (new CacheTask(adapter)).executeOnExecutor(ExecutorPools.singleExecutor, new Void[0]);
                }
            } else if (id == R.id.covertToAudio) {
                if (adapter.selectedFiles.isEmpty()) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerNoFilesSelectedErrorMsg);
                } else {

                    // Keeps only the selected files whose MIME type, looked up from the file name,
                    // is in the VIDEO category. Other files are dropped without notice, and the
                    // error message appears only when no video file remains.
                    ArrayList<MediaFile> videoFiles = new ArrayList(adapter.selectedFiles.size());
                    Iterator selectedIterator = adapter.selectedFiles.iterator();

                    while (selectedIterator.hasNext()) {
                        MediaFile mediaFile = (MediaFile) selectedIterator.next();
                        String mimType = MimeTypes.getMimeType(mediaFile.file.getName());
                        if (MediaTypeChecker.isOfCategory(mimType, FileCategory.VIDEO)) {
                            videoFiles.add(mediaFile);
                        }
                    }

                    if (videoFiles.isEmpty()) {
                        com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerConvertToAudioNoVideoFileSelectedErrorMsg);
                    } else {
                        (new DeleteFileAction(adapter, videoFiles)).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    }
                }
            } else if (id == R.id.mergePlayList) {
                if (adapter.selectedFiles.isEmpty()) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerNoFilesSelectedErrorMsg);
                } else {
                    // Only files for which hasAnyPlaylist is true are merged; the rest of the
                    // selection is ignored, and the error appears only when none qualify.
                    ArrayList<MediaFile> playlistFiles = new ArrayList(adapter.selectedFiles.size());
                    Iterator selectedIterator = adapter.selectedFiles.iterator();

                    while (selectedIterator.hasNext()) {
                        MediaFile mediaFile = (MediaFile) selectedIterator.next();
                        if (mediaFile.hasAnyPlaylist()) {
                            playlistFiles.add(mediaFile);
                        }
                    }

                    if (playlistFiles.isEmpty()) {
                        com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerMergePlayListNoPlayListFileSelectedErrorMsg);
                    } else {
                        (new ShareFileAction(adapter, playlistFiles)).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    }
                }
            } else if (id == R.id.rename) {
                // Rename needs exactly one selected file: zero gives the no-selection message and
                // two or more give the too-many message.
                if (adapter.selectedFiles.isEmpty()) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerNoFilesSelectedErrorMsg);
                } else if (adapter.selectedFiles.size() > 1) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerToManyFilesSelectedErrorMsg);
                } else {
                    MediaFile fileToRename = (MediaFile) adapter.selectedFiles.iterator().next();
                    AbstractEncoder.createRenameDialog(context, fileToRename, new ResourceDispatcher(adapter, 14)).show();
                }
            } else if (id == R.id.delete) {
                if (adapter.selectedFiles.isEmpty()) {
                    com.bumptech.glide.d_2.B0(context, R.string.fileViewContainerNoFilesSelectedErrorMsg);
                } else {
                    // The selection is copied before it is cleared, because selectedFiles is
                    // emptied next and the pending set still has to receive these files.
                    ArrayList<MediaFile> filesToDelete = new ArrayList(adapter.selectedFiles);
                    adapter.selectedFiles.clear();

                    // Files are only marked as pending; the snackbar offers an undo before removal
                    MultiTypeHelper deleteHelper = adapter.thumbnailLoader;
                    // Cast from the helper's second element; the pending files are added to that
                    // adapter's set.
                    FileListAdapter owningAdapter = (FileListAdapter) deleteHelper.second;
                    owningAdapter.pendingFiles.addAll(filesToDelete);
                    // The undo bar is created only when first is null and is then stored there. A
                    // later delete reuses it, adds more files to pendingFiles and shows it again,
                    // so a single undo covers all of them.
                    if (deleteHelper.first == null) {
                        View anchor = owningAdapter.rootView;
                        int[] buttonStyleAttrs = UndoBar.BUTTON_STYLE_ATTRS;
                        UndoBar undoBar = UndoBar.make(anchor,
                                anchor.getResources().getText(R.string.fileViewContainerSnackBarDeletedMsg));
                        deleteHelper.first = undoBar;
                        undoBar.setAction(R.string.undoButton, new UndoClickListener(deleteHelper, 15));
                        ((UndoBar) deleteHelper.first).addCallback(new UndoDismissCallback(deleteHelper, 2));
                    }
                    ((UndoBar) deleteHelper.first).show();
                    // Reloads so the list reflects the cleared selection and the newly pending
                    // files.
                    adapter.reload();
                }
            } else if (id == R.id.checkAll) {
                // Select all replaces the selection with a copy of visibleFiles, so only the files
                // currently listed become selected.
                adapter.selectedFiles.clear();
                ArrayList<MediaFile> allFiles = new ArrayList(adapter.visibleFiles);
                adapter.selectedFiles.addAll(allFiles);
                adapter.reload();
            } else {
                if (id != R.id.unCheckAll) {
                    return false;
                }

                // Reloads only when something was selected.
                if (adapter.selectedFiles.size() > 0) {
                    adapter.selectedFiles.clear();
                    adapter.reload();
                }
            }
            return true;
        }
    }

    /**
     * Reloads the visible list; the size check skips the case where the stack is empty and there
     * is no current adapter.
     */
    public final void refreshCurrentAdapter() {
        ArrayList stack = viewStack;
        if (stack.size() > 0) {
            getCurrentAdapter().reload();
        }

    }

    /**
     * Resets the screen to a single list at path. Every existing list is disposed and removed, an
     * OwnerKeyPair for the path is queued on taskQueue and flushed, and then a fresh list is
     * pushed. The home item, parent navigation and the pinLockEnable change all use this.
     */
    public final void navigateTo(String path) {
        ArrayList views = viewStack;

        RecyclerView rec;
        // The loop's update clause disposes each RecyclerView right after it is read.
        for (Iterator iterator = views.iterator(); iterator.hasNext(); disposeRecycler(rec)) {
            rec = (RecyclerView) iterator.next();
        }

        views.clear();
        fileListContainer.removeAllViews();

        OwnerKeyPair fileAction = new OwnerKeyPair(this, path);

        MultiTypeHelper queue = this.taskQueue;
        ((ArrayList) queue.second).add(fileAction);
        queue.flushPending();

        addFileView(path);
    }

    @Override
    public boolean onBackPressed() {
        ArrayList viewList = viewStack;
        if (viewList.size() < 2 && getCurrentAdapter().currentPath.equals(MimeTypes.ROOT)) {
            return false;
        } else {
            if (viewList.size() >= 2) {
                if (viewList.size() > 0) {

                    RecyclerView targetRec = getFileList();
                    viewList.remove(targetRec);
                    FileViewContainer.disposeRecycler(targetRec);
                    fileListContainer.removeView(targetRec);
                }

                if (viewList.size() > 0) {
                    refreshCurrentAdapter();
                    // Made visible again because addFileView hid it when the popped list was
                    // pushed.
                    getFileList().setVisibility(View.VISIBLE);
                    updateEmptyState();
                }

                // Refreshes the banner after the stack has changed.
                messageController.refresh();

            } else if (!getCurrentAdapter().currentPath.equals(MimeTypes.ROOT)) {
                navigateTo(MimeTypes.getParentPath(getCurrentAdapter().currentPath));
            }

            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of onItemSelected is ignored, so this always reports the item as handled.
        onItemSelected(item.getItemId());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Matched by the unregister call in onDestroy.
        App.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A path saved by onSaveInstanceState takes priority over homePath and is removed when it
        // is read, so it is used for one view creation only.
        String startPath = homePath;
        if (TaggedHolder.getInstance().containsKey("FILE_VC_CURRENT_PATH")) {
            startPath = (String) TaggedHolder.getInstance().removeRequiredEntry("FILE_VC_CURRENT_PATH");
        }

        rootView = inflater.inflate(R.layout.file_vc, parent, false);
        fileListContainer = rootView.findViewById(R.id.fileListContainer);
        emptyMessageView = rootView.findViewById(R.id.fileEmptyMsg);
        emptyMessageHeader = rootView.findViewById(R.id.fileEmptyMsgHeader);
        progressContainer = rootView.findViewById(R.id.fileProgressContainer);
        progressText = progressContainer.findViewById(R.id.fileProgressText);
        StorageSelectionListener selector;
        // A storage spinner is built only when the provider has more than one directory.
        if (ProviderHolder.getInstance().provider.directories.size() > 1) {
            ActionBar actionBar = ((AppCompatActivity) this.requireActivity()).getSupportActionBar();
            ComponentContainer toolbarHolder = ((MasterActivity) this.requireActivity()).toolbarHolder;

            TaggedHolder selectionCallback = new TaggedHolder(this, 25);
            StorageBarController storageBar = new StorageBarController(2);
            selector = storageBar;
            storageBar.actionBar = actionBar;
            storageBar.toolbarHolder = toolbarHolder;
            storageBar.selectionCallback = selectionCallback;
            ArrayList storageEntries = ProviderHolder.getInstance().provider.directories;
            StorageProvider storageList = ProviderHolder.getInstance().provider;
            // Preselects the storage whose root contains startPath; if that root is not in the
            // list, indexOf gives -1 and the first storage is used. For example, with two storages
            // and startPath under the second, selectedIndex is 1.
            int indexOf = storageEntries.indexOf(storageList.findRoot(startPath, storageList.directories));
            storageBar.selectedIndex = indexOf != -1 ? indexOf : 0;
            Spinner spinner = (Spinner) LayoutInflater.from(((MaterialToolbar) toolbarHolder.toolbar).getContext())
                    .inflate(R.layout.storage_list, null);
            storageBar.spinnerView = spinner;
            ActionRunner storageChosen = new ActionRunner(selector, 3);
            StorageListAdapter storageAdapter = new StorageListAdapter();
            storageAdapter.spinnerHost = storageChosen;
            storageAdapter.paths = ProviderHolder.getInstance().provider.directories;
            // labels is filled in the same order as paths, so spinner position i shows the display
            // name of paths[i].
            int size = storageAdapter.paths.size();
            storageAdapter.labels = new ArrayList<>(size);
            for (String storage : (ArrayList<String>) storageAdapter.paths) {
                storageAdapter.labels.add(ProviderHolder.getInstance().getDisplayName(storage));
            }
            spinner.setAdapter(storageAdapter);
            ((Spinner) storageBar.spinnerView).setOnItemSelectedListener(new StorageItemSelectedListener(selector, 1));
            ((Spinner) storageBar.spinnerView).setSelection(storageBar.selectedIndex);
        } else {
            selector = new ObjectFactory(24);
        }
        storageSelector = selector;

        TrackSelectionParametersBuilder messageHost = new TrackSelectionParametersBuilder(this);
        FrameLayout messageContainer = rootView.findViewById(R.id.messageContainer);
        messageController = new StatusBannerHolder(messageHost, messageContainer);

        // The first list is pushed only after messageController exists, because addFileView ends
        // by calling its refresh.
        addFileView(startPath);

        ((java.util.Map) TaggedHolder.getInstance().value).put("k", Unit.INSTANCE);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes every list still on the stack before the stack is cleared.
        ArrayList views = viewStack;
        Iterator iterator = views.iterator();

        while (iterator.hasNext()) {
            RecyclerView recyclerView = (RecyclerView) iterator.next();
            disposeRecycler(recyclerView);
        }

        views.clear();
        App.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        taskQueue.flushPending();
        messageController.refresh();
        if (wasPaused) {
            // Posted with zero delay, so the reload runs as a later message on the looper instead
            // of inside onResume itself.
            new Handler(AbstractEncoder.ensureLooper()).postDelayed(() -> {
                refreshCurrentAdapter();
            }, 0);
            wasPaused = false;
        }
        AnalyticsReporter.scheduleDelayedReport("files");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current path is kept, and it goes into the TaggedHolder singleton rather than
        // outState; onCreateView reads it back and removes it.
        TaggedHolder.getInstance().putSerializable("FILE_VC_CURRENT_PATH", getCurrentAdapter().currentPath);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A change to pinLockEnable resets the browser to homePath and discards the whole stack; a
        // null key is ignored.
        if (key != null && key.equals("pinLockEnable")) {
            navigateTo(homePath);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        requireActivity().setTitle(R.string.fileViewContainerTitle);
        savedDisplayOptions = ((AppCompatActivity) requireActivity()).getSupportActionBar().getDisplayOptions();
        storageSelector.onConfirm();
        AppBroadcastReceiver receiver = this.downloadReceiver;
        // One receiver handles both download broadcasts, and onStop unregisters it.
        App.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_FINISHED_IND"));
        App.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_FILES_REMOVED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayOptions(savedDisplayOptions);
        storageSelector.onCancel();
        App.unregisterLocalReceiver(downloadReceiver);
    }

    /**
     * Sets the visibility of the list container and of the empty message from the current adapter.
     * With items, only the list shows, and with none, only the message shows. When visibleFiles is
     * empty but the data source still counts entries, both are shown: for example, an item count
     * of 0, an empty visibleFiles and a data source count of 3 make both VISIBLE.
     */
    public final void updateEmptyState() {
        FileListAdapter adapter = getCurrentAdapter();

        // A byte is enough because View.GONE and View.VISIBLE are small constants.
        byte visibility = View.GONE;

        if (adapter.getItemCount() > 0 || (adapter.visibleFiles.isEmpty() && adapter.dataSource.getCount() > 0)) {
            visibility = View.VISIBLE;
        }

        fileListContainer.setVisibility(visibility);

        visibility = View.GONE;
        if (adapter.getItemCount() == 0 || (adapter.visibleFiles.isEmpty() && adapter.dataSource.getCount() > 0)) {
            visibility = View.VISIBLE;
        }

        emptyMessageView.setVisibility(visibility);
    }

    /**
     * The last element of viewStack, which is the list on screen.
     */
    public final RecyclerView getFileList() {
        return (RecyclerView) Strings.getFromEnd(1, viewStack);
    }

    public final FileListAdapter getCurrentAdapter() {
        return (FileListAdapter) getFileList().getAdapter();
    }

    /**
     * Builds a FileListAdapter for targetPath and gives it the shared clipboard, the file
     * operations, the request manager and the shared state. It then registers the adapter with
     * AdManager, loads it and pushes a new RecyclerView onto the stack. The list that was visible
     * is hidden, not removed, so back can return to it.
     */
    public final void addFileView(String targetPath) {
        ComponentActivity context = requireActivity();
        View target = rootView;

        // Each icon is loaded only on the first call.
        if (imageIcon == null) {
            imageIcon = ContextUtils.getDrawable(requireContext(), R.drawable.ic_filetype_image_with_bg_on_background_32dp);
        }

        Drawable imageDrawable = imageIcon;
        if (videoIcon == null) {
            videoIcon = ContextUtils.getDrawable(requireContext(), R.drawable.ic_filetype_video_with_bg_on_background_32dp);
        }

        Drawable videoDrawable = videoIcon;
        ViewToggler sharedStateManager = sharedState;
        FileListAdapter adapterObj = new FileListAdapter();
        // Each adapter gets its own helper and its own selection, pending and ad-holder sets, so
        // selections and pending deletes belong to one list only.
        adapterObj.thumbnailLoader = new MultiTypeHelper(adapterObj, 25);
        adapterObj.selectedFiles = new HashSet();
        adapterObj.pendingFiles = new HashSet();
        adapterObj.boundAdHolders = new HashSet(4);
        adapterObj.activity = context;
        adapterObj.rootView = target;
        adapterObj.currentPath = targetPath;
        String headerLabel = adapterObj.headerTitle = ContextUtils.stripPlcPath(targetPath);
        adapterObj.fileDrawable = imageDrawable;
        adapterObj.folderDrawable = videoDrawable;
        adapterObj.imageLoader = requestManager;
        ComponentActivity adapterActivity = adapterObj.activity;
        ProStatus directoryChecker = new ProStatus(26);
        adapterObj.selectionMode = new FileItemClickListener(adapterActivity, directoryChecker, adapterObj.imageLoader);
        // The same clipboard object is shared by every list, which lets paste in one folder use
        // files copied in another.
        adapterObj.sorter = clipboard;
        adapterObj.adLoader = fileOperations;
        adapterObj.fileCollector = sharedStateManager;
        adapterObj.visibleFiles = new ArrayList();
        // The listener added to AdManager here is removed again in disposeRecycler.
        adapterObj.iconResolver = new ListResetListener(adapterObj, 1);
        // dataSource is set before reload and before updateEmptyState reads its count.
        adapterObj.dataSource = adapterObj.createDataSource();
        AdManager.getInstance().addListener(adapterObj.iconResolver);
        adapterObj.reload();

        adapterObj.registerAdapterDataObserver(new d1_2(this, 4));
        RecyclerView fileListView = (RecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.file_vc_list, (ViewGroup) null);
        // The header shows the stripped path only when the setting is on.
        if (AppSettings.isFileShowCurrentFilePath()) {
            emptyMessageHeader.setVisibility(View.VISIBLE);
            emptyMessageHeader.setText(headerLabel);
        } else {
            emptyMessageHeader.setVisibility(View.GONE);
        }

        fileListView.setAdapter(adapterObj);

        fileListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        Context dividerContext = requireContext();
        app.divider.ComponentContainer dividerBuilder = new app.divider.ComponentContainer(dividerContext);
        dividerBuilder.setDividerInsetStart(R.dimen.fileVcItemDividerStart);
        dividerBuilder.setDividerInsetEnd(R.dimen.fileVcItemDividerEnd);
        InsetDrawable divider = dividerBuilder.build();
        fileListView.addItemDecoration(new InsetItemDecoration(divider, true));
        ArrayList stack = viewStack;
        // Hides the current top list before the new one is pushed.
        if (stack.size() > 0) {
            this.getFileList().setVisibility(View.GONE);
        }

        stack.add(fileListView);
        fileListContainer.addView(fileListView);
        // Runs after the push, so getCurrentAdapter returns the new adapter.
        updateEmptyState();
        messageController.refresh();
    }
}
