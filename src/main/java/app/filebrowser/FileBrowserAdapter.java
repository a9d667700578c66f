/*
 * Feeds a RecyclerView with the files in currentPath, plus an optional path header at position 0
 * and ad rows placed by itemSource. Files are listed, wrapped as MediaFile and sorted by
 * loadFiles. On API 30 and above, a LoadFilesTask does this loading on FilePlayer.executor
 * instead. updateItems then drops dot-files unless the setting allows them, drops files in
 * hiddenItems and re-applies the filter query. Bound file rows are tracked in boundHolders so that
 * clearSelection can restyle them. Deleting a file hides it through hiddenItems and shows a
 * reusable undo snackbar.
 */
package app.filebrowser;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.h8_2;

import permission.PermissionRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import valnonix.apps.vd.R;

import app.ads.bridge.AdBridge;
import app.ads.bridge.SelectionController;
import app.datasource.ToggleItemProvider;
import app.download.list.ListResetListener;
import app.download5.PlaylistFiles;
import app.files.ViewToggler;
import app.core2.PendingRequestQueue;
import app.player2.FilePlayer;
import app.settings.AppSettings;
import app.sort.ListSorter;
import app.util.ContextUtils;
import ads3.AdManager;
import ads3.FileNativeBannerAd;
import app.callbacks.UndoDismissCallback;
import fileui.LoadFilesTask;
import app.callbacks.UndoClickListener;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import media.MediaFile;
import app.media7.MediaUtils;
import app.providers.Checker;
import androidx.core.os.ConfigurationCompat;
import callbacks.AdapterCallback;
import providers.ProviderHolder;
import filtering.FilterState;
import snackbar.UndoBar;

public final class FileBrowserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same value that getItemViewType returns for the header row.
     */
    public static final int HEADER_TYPE = 0;

    public ComponentActivity activity;
    public PermissionRequest searchInitializer;
    public String currentPath;
    public AdBridge adapterListener;

    /**
     * clearSelection resets this to 1.
     */
    public int selectionMode;
    public ListResetListener selectionController;
    public ToggleItemProvider itemSource;
    /**
     * Holds MediaFile objects; onBindViewHolder checks a row's box when its file is in this set.
     */
    public HashSet checkedItems;
    public SelectionController itemClickListener;

    /**
     * Files kept out of the list by updateItems. onFilesDeleted adds to this set.
     */
    public HashSet hiddenItems;
    public PendingRequestQueue undoController;

    public FilterState filterState;
    public ArrayList visibleItems;
    public ArrayList filteredItems;

    /**
     * File-row holders bound since the last updateItems, so clearSelection can reach every row on
     * screen.
     */
    public HashSet boundHolders;
    public HashSet adHolders;
    public String headerText;

    public Drawable documentFallback;
    public Drawable imageFallback;
    public com.bumptech.glide.f_2 imageLoader;
    public ViewToggler themeProvider;
    public View rootView;

    /**
     * Adds the files to the hiddenItems of the queue's adapter. The undo snackbar is built once
     * with its undo action and dismiss callback, stored on the queue, and reused by later deletes;
     * each call shows it again.
     */
    public final void onFilesDeleted(List list) {
        PendingRequestQueue pendingRequestQueue = undoController;
        FileBrowserAdapter adapter = (FileBrowserAdapter) pendingRequestQueue.adapter;
        adapter.hiddenItems.addAll(list);
        if (((UndoBar) pendingRequestQueue.snackbar) == null) {
            View view = adapter.rootView;
            int[] styleAttrs = UndoBar.STYLE_ATTRS;
            UndoBar snackbar = UndoBar.make(view, view.getResources().getText(R.string.fileViewContainerSnackBarDeletedMsg));
            pendingRequestQueue.snackbar = snackbar;
            snackbar.setAction(R.string.undoButton, new UndoClickListener(pendingRequestQueue, 16));
            ((UndoBar) pendingRequestQueue.snackbar).addCallback(new UndoDismissCallback(pendingRequestQueue, 3));
        }
        ((UndoBar) pendingRequestQueue.snackbar).show();
    }

    // One extra row for the path header when it is shown.
    @Override
    public final int getItemCount() {
        // Adds one row when the current path is shown. For example, 10 provider items plus the
        // header gives 11 rows.
        return itemSource.getCount() + (app.settings.AppSettings.isFileShowCurrentFilePath() ? 1 : 0);
    }

    // View types: 0 = path header, 1 = file item, 2 = ad.
    @Override
    public final int getItemViewType(int i) {
        // The ad check runs first, on the position shifted back by one when the header is on. For
        // example, with the header on, position 3 queries itemSource index 2.
        if (itemSource.isEnabledAt(i - (app.settings.AppSettings.isFileShowCurrentFilePath() ? 1 : 0))) {
            return 2;
        }
        return (i == 0 && app.settings.AppSettings.isFileShowCurrentFilePath()) ? 0 : 1;
    }

    public final void clearSelection() {
        checkedItems.clear();
        // Resets the mode, restyles every bound row, then invalidates the options menu so the
        // activity rebuilds it for the new state.
        selectionMode = 1;
        HashSet hashSet = boundHolders;
        for (Object holder : hashSet) {
            ((MoreActionsViewHolder) holder).applySelectionMode();
        }
        activity.invalidateOptionsMenu();
    }

    public final ArrayList loadFiles() {
        // Wraps each listed File with MediaUtils.createFileStorage, then sorts the whole list in
        // place with ListSorter before returning it.
        List listFiles = MimeTypes.listFiles(currentPath);
        ArrayList arrayList = new ArrayList(listFiles.size());
        Iterator it = listFiles.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            arrayList.add(MediaUtils.createFileStorage(file));
        }
        ListSorter.sortList(arrayList);
        return arrayList;
    }

    public final ToggleItemProvider createActions() {
        AdapterCallback holderFactory = new AdapterCallback(this, 7);
        // When AdManager's instance is marked expired, items come from
        // Checker.createToggleProvider; otherwise they come from a ProviderHolder. Both use this
        // adapter's callback.
        if (AdManager.getInstance().expired) {
            return Checker.createToggleProvider(7, 9, 12, holderFactory);
        }
        return new ProviderHolder(holderFactory);
    }

    public final void updateItems(List list) {
        boolean z;
        // The fileShowHiddenFiles field is used only as the default for the stored preference of
        // the same name.
        if (!(app.settings.AppSettings.fileShowHiddenFiles)) {
            z = false;
        } else {
            z = true;
        }
        if (!(AppSettings.preferences.getBooleanPref("fileShowHiddenFiles", z))) {
            ArrayList arrayList = new ArrayList(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MediaFile mediaFile = (MediaFile) it.next();
                // The name is taken after stripPlcPrefix and MimeTypes.getFileName, and a leading
                // dot marks it hidden. For example, ".nomedia" is dropped.
                String str = MimeTypes.getFileName(ContextUtils.stripPlcPrefix(mediaFile.file.getName()));
                if (!str.startsWith(".")) {
                    arrayList.add(mediaFile);
                }
            }
            list = arrayList;
        }
        ArrayList arrayList2 = new ArrayList(list.size());
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            MediaFile sDCardDir = (MediaFile) it2.next();
            // Files deleted while their undo is still pending stay out of the list even if they
            // are still on disk.
            if (!hiddenItems.contains(sDCardDir)) {
                arrayList2.add(sDCardDir);
            }
        }
        FilterState appManager = filterState;
        // The active query is saved and the filter is reset to the full new list with an empty
        // query. The saved query is then re-applied, so a search in progress survives a reload.
        String query = (String) appManager.query;
        appManager.allItems = arrayList2;
        appManager.filteredItems = arrayList2;
        appManager.query = "";
        appManager.applyFilter(query);
        visibleItems = arrayList2;
        filteredItems = (ArrayList) appManager.filteredItems;
        // Both holder sets are cleared because notifyDataSetChanged rebinds every visible row,
        // which refills them.
        boundHolders.clear();
        adHolders.clear();
        notifyDataSetChanged();
    }

    public final void refresh() {
        // On API 30 and above, loading runs on FilePlayer.executor, and the task holds the adapter
        // only through a WeakReference. Below that, files are listed and shown synchronously on
        // the calling thread.
        if (Build.VERSION.SDK_INT >= 30) {
            LoadFilesTask refreshTask = new LoadFilesTask(2);
            refreshTask.adapterRef = new WeakReference(this);
            refreshTask.executeOnExecutor(FilePlayer.executor, new Void[0]);
            return;
        }
        updateItems(loadFiles());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        String format;
        if (holder.getItemViewType() == 1) {
            MoreActionsViewHolder moreActionsViewHolder = (MoreActionsViewHolder) holder;
            // The header offset is removed before indexing itemSource, the same as in
            // getItemViewType.
            MediaFile mediaFile = (MediaFile) itemSource.getItem(i - (app.settings.AppSettings.isFileShowCurrentFilePath() ? 1 : 0));
            moreActionsViewHolder.applySelectionMode();
            String mimeType = MimeTypes.getMimeType(mediaFile.file.getName());
            // Playlist items with video segments use thumbnail.png from inside the item's own
            // directory, with documentFallback as the fallback. Other playlist items get the audio
            // icon.
            if (mediaFile.hasAnyPlaylist()) {
                if (mediaFile.hasVideoSegments()) {
                    String absolutePath = mediaFile.file.getAbsolutePath();
                    String playlistName = PlaylistFiles.mpdPlaylistName;
                    String thumbnailPath = new File(absolutePath, "thumbnail.png").getAbsolutePath();
                    moreActionsViewHolder.loadThumbnail(new File(thumbnailPath), moreActionsViewHolder.adapter.documentFallback);
                } else {
                    moreActionsViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_audio_with_bg_on_background_32dp);
                }
            } else if (mediaFile.isDirectory()) {
                moreActionsViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_folder_with_bg_primary_32dp);
            } else {
                // Media-type ordinal 1 loads the file as an image with imageFallback, 2 uses the
                // audio icon, and 3 loads it with documentFallback. Any other ordinal falls back
                // to the text icon.
                int ordinal = MediaTypeChecker.typeOf(mimeType).ordinal();
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            moreActionsViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_text_with_bg_on_background_32dp);
                        } else {
                            moreActionsViewHolder.loadThumbnail(mediaFile.file, moreActionsViewHolder.adapter.documentFallback);
                        }
                    } else {
                        moreActionsViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_audio_with_bg_on_background_32dp);
                    }
                } else {
                    moreActionsViewHolder.loadThumbnail(mediaFile.file, moreActionsViewHolder.adapter.imageFallback);
                }
            }
            moreActionsViewHolder.nameView.setText(ContextUtils.stripPlcPrefix(mediaFile.file.getName()));
            FileBrowserAdapter adapter = moreActionsViewHolder.adapter;
            ComponentActivity componentActivity = adapter.activity;
            // Formats the last-modified time as day, abbreviated month and year in the first
            // locale of the activity's configuration.
            Locale primaryLocale = ConfigurationCompat.getLocales(componentActivity.getResources().getConfiguration()).get(0);
            format = new SimpleDateFormat("dd MMM yyyy", primaryLocale).format(Long.valueOf(mediaFile.lastModified()));
            moreActionsViewHolder.dateView.setText(format);
            CheckBox checkBox = moreActionsViewHolder.checkBox;
            // Tags the checkbox, the more button and the whole row with the MediaFile, so their
            // click handlers can find the file.
            checkBox.setTag(mediaFile);
            checkBox.setChecked(adapter.checkedItems.contains(mediaFile));
            moreActionsViewHolder.moreButton.setTag(mediaFile);
            moreActionsViewHolder.itemView.setTag(mediaFile);
            boundHolders.add(moreActionsViewHolder);
        } else if (holder.getItemViewType() == 0) {
            ((TextHeaderViewHolder) holder).headerText.setText(headerText);
        } else {
            // Header rows just get headerText. Any other type is treated as an ad row and tracked.
            adHolders.add((NativeAdViewHolder) holder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Ad holders start loading their banner as soon as they are created, not when they are
        // bound.
        if (i == 2) {
            View g = h8_2.g(viewGroup, R.layout.file_vc_list_item_ad, viewGroup, false);
            NativeAdViewHolder nativeAdViewHolder = new NativeAdViewHolder(g);
            nativeAdViewHolder.adView = new FileNativeBannerAd((ViewGroup) nativeAdViewHolder.itemView);
            nativeAdViewHolder.adView.loadAd();
            return nativeAdViewHolder;
        } else if (i == 0) {
            TextView textView = (TextView) h8_2.g(viewGroup, R.layout.file_vc_list_header, viewGroup, false);
            TextHeaderViewHolder textHeaderViewHolder = new TextHeaderViewHolder(textView);
            textHeaderViewHolder.headerText = textView;
            return textHeaderViewHolder;
        } else {
            // File rows get this adapter and the shared itemClickListener.
            return new MoreActionsViewHolder(this, h8_2.g(viewGroup, R.layout.file_vc_list_simple_item, viewGroup, false), this.itemClickListener);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the image and cancels any running thumbnail task, so a load for the previous file
        // cannot finish into the reused row.
        if (holder.getItemViewType() == 1) {
            MoreActionsViewHolder moreActionsViewHolder = (MoreActionsViewHolder) holder;
            moreActionsViewHolder.thumbnailView.setImageDrawable(null);
            AsyncTask asyncTask = moreActionsViewHolder.thumbnailTask;
            if (asyncTask != null) {
                asyncTask.cancel(true);
                moreActionsViewHolder.thumbnailTask = null;
            }
        }
    }
}
