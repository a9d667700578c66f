/*
 * Backs one directory's list in the picker. The rows are an optional header with the formatted
 * path, then a go-up row unless the directory is the root, then one row per entry, and
 * getItemCount, getItemViewType and onBindViewHolder all apply the same offsets. The dialog sets
 * the fields and the first listing. The click and create-file listeners change the selected file,
 * relist and refresh.
 */
package filepicker;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.h8_2;

import androidx.core.os.ConfigurationCompat;

import app.core3.ResourceDispatcher;

import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import valnonix.apps.vd.R;

import paths.PathFormatter;

public final class FileListAdapter extends RecyclerView.Adapter {

    /**
     * Set by the dialog right after construction; entries must be filled before the adapter is
     * attached, since getItemCount reads its size.
     */
    public String currentDirectory;
    public FragmentActivity activity;
    public LinearLayoutManager layoutManager;
    public FilenameFilter fileFilter;
    public PathFormatter pathFormatter;
    public boolean showHeader;
    public ResourceDispatcher navigationCallback;
    /**
     * Null means no selection; the matching row shows a check icon instead of its type icon.
     */
    public File selectedFile;
    public ArrayList entries;

    /**
     * Builds the entries in three passes: keep what the filter accepts, drop names whose formatted
     * form starts with a dot, then put directories first with each group sorted. With a filter
     * accepting all, docs/, b.txt, .cfg and a.txt become docs, a.txt, b.txt. An empty directory
     * yields an empty list.
     */
    public final ArrayList listFiles() {
        FilenameFilter filter = this.fileFilter;
        List filesList = MimeTypes.listFiles(this.currentDirectory);
        ArrayList filteredList = new ArrayList(filesList.size());
        Iterator it = filesList.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            File parent = file.getParentFile();
            // The filter gets the containing directory and the bare name, as FilenameFilter
            // defines.
            if (filter.accept(parent, file.getName()))
                filteredList.add(file);
        }

        filesList = filteredList;
        filteredList = new ArrayList(filesList.size());
        it = filesList.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            String name = file.getName();
            // The hidden check runs on the formatted name, so it matches what the row would
            // display.
            String displayName = this.pathFormatter.transformName(name);
            String normName = MimeTypes.getFileName(displayName);
            if (!normName.startsWith("."))
                filteredList.add(file);
        }

        filesList = filteredList;
        filteredList = new ArrayList(filesList.size());
        ArrayList dirsList = new ArrayList(filesList.size());
        Iterator x = filesList.iterator();
        while (x.hasNext()) {
            File file = (File) x.next();
            if (file.isDirectory())
                dirsList.add(file);
            else
                filteredList.add(file);
        }

        // File compares whole pathnames, and all entries share one parent, so this orders by name,
        // case-sensitively on Unix-like systems.
        Collections.sort(dirsList);
        Collections.sort(filteredList);

        ArrayList sortedList = new ArrayList(filesList.size());
        sortedList.addAll(dirsList);
        sortedList.addAll(filteredList);

        return sortedList;
    }

    @Override
    public final int getItemCount() {
        int count = this.entries.size();
        String root = MimeTypes.ROOT;
        // One go-up row away from the root and one header row when enabled: 5 entries in a
        // subfolder with header give 7.
        int header = !this.currentDirectory.equals(root) ? 1 : 0;
        int first = this.showHeader ? 1 : 0;

        return count + first + header;
    }

    @Override
    public final int getItemViewType(int position) {
        int first = this.showHeader ? 1 : 0;
        boolean header = first != 0 && position == 0;
        String root = MimeTypes.ROOT;
        boolean navigateUp = position == first && !this.currentDirectory.equals(root);

        // Type 0 is the header, 1 go-up, 2 a file row. With a header in a subfolder, positions 0,
        // 1 and 2 are header, go-up and the first entry; at the root without a header every
        // position is a file row.
        return !header ? !navigateUp ? 2 : 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileListAdapter self = this;
        String root;
        // Go-up rows (type 1) need no binding.
        if (holder.getItemViewType() == 2) {
            FileItemViewHolder itemHolder = (FileItemViewHolder) holder;
            ArrayList entries = self.entries;
            root = MimeTypes.ROOT;
            int index = !self.currentDirectory.equals(root) ? 1 : 0;
            int first = self.showHeader ? 1 : 0;
            int offset = index + first;

            // Subtracting both extra rows turns the position back into an entry index, mirroring
            // getItemCount.
            File entry = (File) entries.get(position - offset);
            // Determine the file extension from the name
            String extension = MimeTypes.getExtension(entry.getName());
            FileListAdapter owner = itemHolder.adapter;

            // Decide icon based on file type
            if (entry.isDirectory()) {
                itemHolder.setIconResource(R.drawable.ic_filetype_folder_with_bg_primary_32dp);
            } else {
                // If selected, show the check icon instead of the file type icon
                File selected = owner.selectedFile;
                if (selected != null && entry.equals(selected)) {
                    itemHolder.setIconResource(R.drawable.ic_filetype_checked_with_bg_primary_32dp);
                } else {
                    // Choose icon based on the media type of the extension
                    switch (MediaTypeChecker.typeOf(extension).ordinal()) {
                        case 1: {
                            itemHolder.setIconResource(R.drawable.ic_filetype_image_with_bg_on_surface_32dp);
                            break;
                        }
                        case 2: {
                            itemHolder.setIconResource(R.drawable.ic_filetype_audio_with_bg_on_surface_32dp);
                            break;
                        }
                        case 3: {
                            itemHolder.setIconResource(R.drawable.ic_filetype_video_with_bg_on_surface_32dp);
                            break;
                        }
                        // Any media type other than the three matched ordinals gets the text icon.
                        default: {
                            itemHolder.setIconResource(R.drawable.ic_filetype_text_with_bg_on_surface_32dp);
                            break;
                        }
                    }
                }
            }

            String fileName = entry.getName();
            // Use the active PathFormatter to convert the file name for presentation.
            PathFormatter formatter = owner.pathFormatter;
            root = formatter.transformName(fileName);
            itemHolder.nameView.setText(root);

            FragmentActivity activity = owner.activity;
            Resources resources = activity.getResources();
            Configuration config = resources.getConfiguration();
            // The date uses the first locale of the current configuration, so month names follow
            // the device language.
            Locale locale = ConfigurationCompat.getLocales(config).get(0);

            String dateFormat = "dd MMM yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
            long time = entry.lastModified();
            Long timestamp = Long.valueOf(time);
            root = sdf.format(timestamp);
            itemHolder.dateView.setText(root);

            View itemView = itemHolder.itemView;
            // The row's click listener reads this tag to learn which entry was tapped.
            itemView.setTag(entry);
        } else if (holder.getItemViewType() == 0) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            PathFormatter formatter = self.pathFormatter;
            String displayPath = formatter.transformPath(self.currentDirectory);
            headerHolder.headerText.setText(displayPath);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = parent;
        int itemType = viewType;
        if (itemType == 0) {
            int layoutResp = R.layout.dialog_file_picker_list_header;
            View view = h8_2.g(viewGroup, layoutResp, viewGroup, false);
            HeaderViewHolder header = new HeaderViewHolder(view);
            // The header layout's root is itself the TextView, so the holder keeps it directly.
            header.headerText = (TextView) view;
            return header;
        }
        if (itemType == 1) {
            int layoutResp = R.layout.dialog_file_picker_list_item_go_up;
            View view = h8_2.g(viewGroup, layoutResp, viewGroup, false);
            RecyclerView.ViewHolder holder = new GoUpViewHolder(view);
            int action = 1;
            ItemClickListener listener = new ItemClickListener(this, action);// 1 = navigate up
            View itemView = holder.itemView;
            itemView.setOnClickListener(listener);
            return holder;
        }
        int layoutResp = R.layout.dialog_file_picker_list_item;
        View view = h8_2.g(viewGroup, layoutResp, viewGroup, false);
        // File-row holders attach their own click listener in their constructor.
        return new FileItemViewHolder(this, view);
    }
}
