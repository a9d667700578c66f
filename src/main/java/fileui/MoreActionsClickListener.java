package fileui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.util.Collections;

import app.browser.BrowserPage;
import app.core.AbstractEncoder;
import app.core3.ResourceDispatcher;
import app.filebrowser.DeleteFileAction;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.ShareFileAction;
import app.fetch.ExecutorPools;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import media.MediaFile;
import ui.popup.PopupMenuHolder;
import valnonix.apps.vd.R;

/**
 * The more-actions popup of one row of the file browser (API 30+), anchored on the row's button
 * whose tag is the row's file: share, rename, delete (with undo), convert a video to audio and
 * merge a downloaded playlist into one file (DeleteFileAction / ShareFileAction do these two).
 */
public final class MoreActionsClickListener extends PopupMenuHolder implements View.OnClickListener {

    private static final int[] ITEM_IDS = {
            R.id.share, R.id.rename, R.id.delete, R.id.covertToAudio, R.id.mergePlayList
    };

    public final FileBrowserAdapter adapter;

    public MoreActionsClickListener(FileBrowserAdapter adapter, View button) {
        super(button);
        this.adapter = adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_vc_list_item_more_actions_menu;
    }

    @Override
    public int[] getItemIds() {
        return ITEM_IDS;
    }

    @Override
    public View getContainerView() {
        return anchorView;
    }

    /** Only tab rows are tinted (PopupMenuHolder.updateColors); a menu keeps its theme colours. */
    @Override
    public void applyTint(android.content.res.ColorStateList tint) {
    }

    /**
     * Convert is offered where the name is of a video type (a video file or a stream download's
     * folder, as FileViewContainer passes them on), merge for downloaded playlists, the rest always.
     */
    @Override
    public void onPopupShown(View menu) {
        MediaFile file = (MediaFile) anchorView.getTag();
        boolean video = MediaTypeChecker.isOfCategory(MimeTypes.getMimeType(file.file.getName()), FileCategory.VIDEO);
        menu.findViewById(R.id.covertToAudio).setVisibility(video ? View.VISIBLE : View.GONE);
        menu.findViewById(R.id.mergePlayList).setVisibility(file.hasAnyPlaylist() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionSelected(int id) {
        MediaFile file = (MediaFile) anchorView.getTag();
        if (id == R.id.share) {
            String authority = adapter.activity.getPackageName() + ".fileProvider";
            Uri uri = FileProvider.getUriForFile(adapter.activity, authority, file.file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(MimeTypes.getMimeType(file.file.getName()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            adapter.activity.startActivity(Intent.createChooser(intent, null));
        } else if (id == R.id.rename) {
            AbstractEncoder.createRenameDialog(adapter.activity, file,
                    new ResourceDispatcher(new BrowserPage(adapter), 15)).show();
        } else if (id == R.id.delete) {
            adapter.onFilesDeleted(Collections.singletonList(file));
            adapter.refresh();
        } else if (id == R.id.covertToAudio) {
            new DeleteFileAction(adapter, file).executeOnExecutor(ExecutorPools.defaultExecutor);
        } else if (id == R.id.mergePlayList) {
            new ShareFileAction(adapter, file).executeOnExecutor(ExecutorPools.defaultExecutor);
        } else {
            return false;
        }
        return true;
    }
}
