package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.webkit.HttpAuthHandler;

import java.io.File;

import app.bookmarks.BookmarkButtonTag;
import app.bookmarks.BookmarkImportExportTask;
import app.bookmarks.BookmarkPanel;
import app.files.MigrationClickListener;
import app.ui2.ContextProvider;
import filepicker.FilePickerDialog;
import filepicker.FileListAdapter;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.SettingsActivity;

/**
 * Dialog buttons of the app, chosen by kind: 2 cancels an HTTP authentication request, 3 and 5
 * continue from the migration info dialog to the directory picker (settings screen, file list
 * banner), 6 confirms the file picker: the folder shown goes to the download-directory chooser
 * that opened it, or the chosen file to the bookmark import (row 0) or export (row 1).
 */
public final class f_2 implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    public f_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                ((HttpAuthHandler) target).cancel();
                return;
            case 3:
                ((SettingsActivity.SettingsFragment) target).openDirectoryPicker();
                return;
            case 5:
                ((MigrationClickListener) target).launchDirectoryPicker();
                return;
            default: {
                FilePickerDialog picker = (FilePickerDialog) target;
                FileListAdapter adapter = picker.getCurrentAdapter();
                Object directoryCallback = picker.getViewModel().directoryCallback;
                if (directoryCallback != null) {
                    // The download-directory chooser picks the folder it shows.
                    ((ContextProvider) directoryCallback).onDirectoryChosen(adapter.currentDirectory);
                    return;
                }
                File chosen = adapter.selectedFile;
                BookmarkButtonTag request = picker.getViewModel().selectionCallback;
                if (chosen == null || request == null) {
                    return;
                }
                BookmarkPanel panel = request.owner.panel;
                int messageRes = request.kind == 0
                        ? R.string.browserViewContainerBookmarkImportErrorMsg
                        : R.string.browserViewContainerBookmarkExportErrorMsg;
                // Row 0 imports (task mode 1), row 1 exports (task mode 0).
                new BookmarkImportExportTask(panel.activity, panel, chosen, messageRes, request.kind == 0 ? 1 : 0)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }
}
