/*
 * Handles the positive button of three input dialogs: creating a folder, renaming a media file and
 * submitting a URL. Each constructor fixes mode and fills the shared fields with objects whose
 * types depend on that mode, and onClick casts them back by mode, so a field's meaning is defined
 * only together with mode. Input errors are shown on the TextInputLayout and keep the dialog open.
 * The dialog is dismissed once the action succeeds or fails unexpectedly.
 */
package in;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;

import media.MediaFile;

import app.errors.RenameException;

import app.core.AbstractEncoder;

import app.dialog3.UrlCallback;

import valnonix.apps.vd.R;

import app.analytics.AnalyticsReporter;

import app.core3.ResourceDispatcher;

import app.download5.UnsupportedSiteChecker;

import app.filebrowser.FileListEvent;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Holds the parent folder path, the ResourceDispatcher, or the URL string to check, depending
     * on mode.
     */
    public final Object payload;
    public final EditText inputField;
    public final TextInputLayout inputLayout;
    public final Object owner;
    public final DialogInterface dialog;
    /**
     * Holds the FileListEvent, the MediaFile, or a second EditText, depending on mode.
     */
    public final Object extra;

    /**
     * 0 creates a folder and 1 renames; any other value, set to 2 by its constructor, handles the
     * URL dialog.
     */
    public final int mode;

    public DialogButtonListener(EditText inputField, TextInputLayout inputLayout, String path, ComponentActivity owner, DialogInterface dialog, FileListEvent event) {
        mode = 0;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.payload = path;
        this.owner = owner;
        this.dialog = dialog;
        extra = event;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                String filename = AbstractEncoder.getTextOrSetError(inputField, inputLayout, R.string.createFolderNoNameError);
                // A null name ends the click without dismissing, so the user can correct the
                // input.
                if (filename == null) {
                    return;
                }
                File newFolder = new File((String) payload, filename);
                // mkdir returns false if the folder already exists or the parent is missing, and
                // both cases show the same generic error.
                boolean folderCreated = newFolder.mkdir();
                if (folderCreated) {
                    FileListEvent event = (FileListEvent) extra;
                    // Reloads the listing so the new folder appears before the dialog closes.
                    event.source.reload();
                    dialog.dismiss();
                } else {
                    com.bumptech.glide.d_2.B0((ComponentActivity) owner, R.string.createFolderUnknownError);
                    dialog.dismiss();
                }
                break;
            case 1:
                ResourceDispatcher mediaFileSearcher = (ResourceDispatcher) payload;
                try {
                    String newName = inputField.getText().toString();
                    mediaFileSearcher.rename(newName, (MediaFile) extra);
                    dialog.dismiss();
                } catch (RenameException e) {
                    String errorMessage = e.getMessage();
                    inputLayout.setError(errorMessage);
                } catch (IOException e) {
                    AnalyticsReporter.logError(e);
                    com.bumptech.glide.d_2.B0((ComponentActivity) owner, R.string.renameUnknownError);
                    dialog.dismiss();
                }
                break;
            default:
                String originalPattern = (String) payload;
                // Both the original URL and the typed entry are checked, and either failing check
                // ends the click with the dialog still open.
                if (UnsupportedSiteChecker.isUnsupported(inputLayout, originalPattern)) {
                    return;
                }
                String currentEntry = inputField.getText().toString();
                if (UnsupportedSiteChecker.isUnsupported(inputLayout, currentEntry)) {
                    return;
                }
                // The value passed on comes from the second field, not from the entry checked
                // above.
                String altPattern = ((EditText) extra).getText().toString();
                UrlCallback activity = (UrlCallback) owner;
                activity.onUrl(altPattern);
                dialog.dismiss();
                break;
        }
    }

    public DialogButtonListener(TextInputLayout inputLayout, String url, EditText inputField, UrlCallback activity, EditText inputField1, DialogInterface dialog) {
        mode = 2;
        this.inputLayout = inputLayout;
        this.payload = url;
        this.inputField = inputField;
        this.owner = activity;
        this.extra = inputField1;
        this.dialog = dialog;
    }

    public DialogButtonListener(ResourceDispatcher mediaFileSearcher, EditText inputField, MediaFile mediaFile, DialogInterface dialog, TextInputLayout inputLayout, ComponentActivity activity) {
        mode = 1;
        this.payload = mediaFileSearcher;
        this.inputField = inputField;
        this.extra = mediaFile;
        this.dialog = dialog;
        this.inputLayout = inputLayout;
        this.owner = activity;
    }
}
