/*
 * Drives a RecyclerView that lists the files under currentPath, mixing an optional header row,
 * file rows and ad rows. reload gets the list: on API 30 and up through a LoadFilesTask that holds
 * this adapter weakly, and below that synchronously through loadFiles. applyFileList then filters
 * the list into visibleFiles, prunes selectedFiles and redraws. Row counts and item lookups come
 * from dataSource, offset by one when the show-current-path setting puts a header at position 0.
 * View types are 0 for the header, 1 for a file row and 2 for an ad, and onCreateViewHolder,
 * onBindViewHolder and onViewRecycled all switch on them.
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

import app.ads.bridge.SelectionController;
import app.core2.MultiTypeHelper;
import app.core3.ResourceDispatcher;
import app.datasource.ToggleItemProvider;
import app.download5.PlaylistFiles;
import app.files.ViewToggler;
import app.media7.MediaUtils;
import app.player2.FilePlayer;
import app.settings.AppSettings;
import app.sort.ListSorter;
import app.util.ContextUtils;

import ads3.AdManager;
import ads3.FileNativeBannerAd;

import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import media.MediaFile;

import fileui.LoadFilesTask;

import app.providers.Checker;
import androidx.core.os.ConfigurationCompat;

import com.applovin.impl.h8_2;

import permission.PermissionRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import valnonix.apps.vd.R;

import callbacks.AdapterCallback;

import providers.ProviderHolder;

import app.download.list.ListResetListener;

public final class FileListAdapter extends RecyclerView.Adapter {
    /**
     * Matches the view type that getItemViewType returns for the header row.
     */
    public static final int HEADER_TYPE = 0;
    public ComponentActivity activity;
    public View rootView;
    public MultiTypeHelper thumbnailLoader;
    public String currentPath;
    public String headerTitle;
    /**
     * Files left after the hidden-name and pending filters in applyFileList.
     */
    public ArrayList visibleFiles;
    /**
     * Checked files. applyFileList keeps only entries that are still visible, and DeleteFileAction
     * and ShareFileAction clear the set when they finish.
     */
    public HashSet selectedFiles;
    /**
     * Files that applyFileList keeps out of the listing; DeleteFilesTask removes its files from
     * this set after deletion has run.
     */
    public HashSet pendingFiles;
    /**
     * Ad holders bound since the last applyFileList, which empties the set before redrawing.
     */
    public HashSet boundAdHolders;
    public app.files.PermissionRequest sorter;
    public ViewToggler fileCollector;
    public Drawable fileDrawable;
    public Drawable folderDrawable;
    public com.bumptech.glide.f_2 imageLoader;
    public SelectionController selectionMode;
    public ListResetListener iconResolver;
    public ToggleItemProvider dataSource;
    public ResourceDispatcher adLoader;

    /**
     * Unwraps each MediaFile to its File in iteration order; an empty collection gives an empty
     * list.
     */
    public static ArrayList toFiles(Collection<MediaFile> files) {
        ArrayList arrayList = new ArrayList(files.size());
        for (MediaFile mediaFile : files) {
            arrayList.add(mediaFile.file);
        }
        return arrayList;
    }

    /**
     * Runs on the calling thread. It lists currentPath through MimeTypes.listFiles, wraps each
     * File with MediaUtils.createFileStorage, and sorts the result in place with ListSorter before
     * returning it.
     */
    public final ArrayList loadFiles() {
        List<File> paths = MimeTypes.listFiles(this.currentPath);
        ArrayList arrayList = new ArrayList(paths.size());
        for (File file : paths) {
            arrayList.add(MediaUtils.createFileStorage(file));
        }
        ListSorter.sortList(arrayList);
        return arrayList;
    }

    @Override
    public final int getItemCount() {
        // The header takes one extra slot when the current path is shown. For example, 5 source
        // items give 6 rows with the setting on and 5 with it off.
        int count = this.dataSource.getCount();
        return (AppSettings.isFileShowCurrentFilePath() ? 1 : 0) + count;
    }

    @Override
    public final int getItemViewType(int pos) {
        boolean show = AppSettings.isFileShowCurrentFilePath();
        // The data source is asked first, with the header offset removed. With the header shown,
        // position 3 checks source index 2 and becomes an ad row (2) if that index is enabled.
        // Position 0 checks index -1 and, if that is not enabled, becomes the header (0). Every
        // other position is a file row (1).
        if (this.dataSource.isEnabledAt(pos - (show ? 1 : 0))) {
            return 2;
        }
        if (pos != 0) return 1;
        if (!AppSettings.isFileShowCurrentFilePath()) return 1;
        return 0;
    }

    public final ToggleItemProvider createDataSource() {
        AdapterCallback cb = new AdapterCallback(this, 4);
        // Chooses the item provider by ad state. When AdManager reports expired, Checker builds a
        // toggle provider with the fixed arguments shown; otherwise a ProviderHolder is used. Both
        // receive the same AdapterCallback on this adapter.
        if ((AdManager.getInstance().expired)) {
            return Checker.createToggleProvider(8, 10, 14, cb);
        } else {
            return new ProviderHolder(cb);
        }
    }

    public final void applyFileList(List<MediaFile> files) {
        boolean show = AppSettings.fileShowHiddenFiles;
        // The hidden-files preference falls back to the AppSettings field when it is unset. When
        // hidden files are off, each name is passed through ContextUtils.stripPlcPrefix and
        // MimeTypes.getFileName, and the file is dropped if the result starts with a dot.
        if (!AppSettings.preferences.getBooleanPref("fileShowHiddenFiles", show)) {
            ArrayList arrayList = new ArrayList(files.size());
            for (MediaFile file : files) {
                String name = file.file.getName();
                name = ContextUtils.stripPlcPrefix(name);
                name = MimeTypes.getFileName(name);
                if (!name.startsWith(".")) {
                    arrayList.add(file);
                }
            }
            files = arrayList;
        }
        ArrayList filteredFiles = new ArrayList(files.size());

        // Files still in pendingFiles are skipped so they do not reappear while their deletion
        // runs.
        for (MediaFile file : files) {
            if (!this.pendingFiles.contains(file)) {
                filteredFiles.add(file);
            }
        }

        this.visibleFiles = filteredFiles;
        // The selection is rebuilt rather than edited in place, so a file that was selected before
        // a reload and is no longer listed drops out of the new set.
        HashSet newSelection = new HashSet(this.selectedFiles.size());

        for (MediaFile sel : (HashSet<MediaFile>) this.selectedFiles) {
            if (this.visibleFiles.contains(sel)) {
                newSelection.add(sel);
            }
        }

        this.selectedFiles = newSelection;
        // notifyDataSetChanged rebinds every row, and binding adds the ad holders back into the
        // set.
        this.boundAdHolders.clear();
        notifyDataSetChanged();
    }

    public final void reload() {
        // From API 30 the listing runs on FilePlayer.executor, and the task reaches this adapter
        // only through a WeakReference. Below API 30, loadFiles and applyFileList run right here
        // on the caller's thread.
        if (Build.VERSION.SDK_INT >= 30) {
            LoadFilesTask loadFilesTask = new LoadFilesTask(1);
            loadFilesTask.adapterRef = new WeakReference(this);
            loadFilesTask.executeOnExecutor(FilePlayer.executor, new Void[0]);
            return;
        }
        applyFileList(loadFiles());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 1) {
            FileItemViewHolder fileItemViewHolder = (FileItemViewHolder) viewHolder;
            // The source index is the adapter position minus the header slot, the same offset
            // getItemViewType uses.
            MediaFile fileItem = (MediaFile) this.dataSource.getItem(position - (AppSettings.isFileShowCurrentFilePath() ? 1 : 0));
            String mimeType = MimeTypes.getMimeType(fileItem.file.getName());
            boolean mediaItem = fileItem.hasAnyPlaylist();
            File file = fileItem.file;
            FileListAdapter adapter = fileItemViewHolder.adapter;
            // Icon choice works as follows. An item with a playlist loads thumbnail.png from
            // inside its own path when it has video segments, showing folderDrawable until then,
            // and otherwise shows the audio icon. A directory gets the folder icon. Any other file
            // is chosen by MediaTypeChecker ordinal: 1 loads the file itself with fileDrawable, 2
            // shows the audio icon, 3 loads the file itself with folderDrawable, and anything else
            // shows the text icon.
            if (mediaItem) {
                if (fileItem.hasVideoSegments()) {
                    String folderPath = file.getAbsolutePath();
                    String playlistName = PlaylistFiles.mpdPlaylistName;
                    String thumbnailPath = new File(folderPath, "thumbnail.png").getAbsolutePath();
                    fileItemViewHolder.loadThumbnail(new File(thumbnailPath), adapter.folderDrawable);
                } else {
                    fileItemViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_audio_with_bg_on_background_32dp);
                }
            } else if (fileItem.isDirectory()) {
                fileItemViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_folder_with_bg_primary_32dp);
            } else {
                switch (MediaTypeChecker.typeOf(mimeType).ordinal()) {
                    case 1:
                        fileItemViewHolder.loadThumbnail(file, adapter.fileDrawable);
                        break;
                    case 2:
                        fileItemViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_audio_with_bg_on_background_32dp);
                        break;
                    case 3:
                        fileItemViewHolder.loadThumbnail(file, adapter.folderDrawable);
                        break;
                    default:
                        fileItemViewHolder.thumbnailView.setImageResource(R.drawable.ic_filetype_text_with_bg_on_background_32dp);
                        break;
                }
            }

            String displayName = fileItem.file.getName();
            displayName = ContextUtils.stripPlcPrefix(displayName);
            fileItemViewHolder.nameView.setText(displayName);

            // The date uses the first locale of the activity's current configuration with the
            // pattern dd MMM yyyy, and a new formatter is built on each bind.
            android.content.res.Configuration config = adapter.activity.getResources().getConfiguration();
            Locale locale = ConfigurationCompat.getLocales(config).get(0);

            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", locale);
            String formattedDate = formatter.format(Long.valueOf(fileItem.lastModified()));
            fileItemViewHolder.dateView.setText(formattedDate);

            CheckBox checkBox = fileItemViewHolder.checkBox;
            // The tag is set before setChecked because setChecked fires the checkbox's change
            // listener when the state flips, and a reused holder must already point at the new
            // item at that moment. The row view carries the same tag because one holder serves
            // many items while scrolling.
            checkBox.setTag(fileItem);
            checkBox.setChecked(adapter.selectedFiles.contains(fileItem));
            fileItemViewHolder.itemView.setTag(fileItem);
        } else if (viewHolder.getItemViewType() == 0) {
            ((HeaderViewHolder) viewHolder).headerText.setText(this.headerTitle);
        } else {
            // Any view type other than 1 or 0 is treated as an ad holder and recorded in
            // boundAdHolders.
            this.boundAdHolders.add((AdViewHolder) viewHolder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new ad holder gets a FileNativeBannerAd around its item view and calls loadAd at
        // creation, so an ad loads once per created holder, not once per bind.
        if (viewType == 2) {
            View view = h8_2.g(parent, R.layout.file_vc_list_item_ad, parent, false);
            AdViewHolder adViewHolder = new AdViewHolder(view);
            adViewHolder.adView = new FileNativeBannerAd((ViewGroup) adViewHolder.itemView);
            adViewHolder.adView.loadAd();
            return adViewHolder;
        } else if (viewType == 0) {
            View view = h8_2.g(parent, R.layout.file_vc_list_header, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            // The header layout's root view is used directly as the TextView, so that layout's
            // root must be one.
            headerViewHolder.headerText = (TextView) view;
            return headerViewHolder;
        } else {
            View view = h8_2.g(parent, R.layout.file_vc_list_item, parent, false);
            return new FileItemViewHolder(this, view, this.selectionMode);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only file rows own a thumbnail task, so header and ad holders return here with nothing
        // to clean up.
        if (holder.getItemViewType() != 1) {
            return;
        }

        FileItemViewHolder fileItemHolder = (FileItemViewHolder) holder;
        // Clearing the image and cancelling the task keeps a load started for the previous item
        // from carrying over into the holder's next bind.
        fileItemHolder.thumbnailView.setImageDrawable(null);

        AsyncTask thumbnailTask = fileItemHolder.thumbnailTask;
        if (thumbnailTask == null) {
            return;
        }

        thumbnailTask.cancel(true);
        fileItemHolder.thumbnailTask = null;
    }
}
