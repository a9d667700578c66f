package filechooser;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FilenameFilter;

import app.bookmarks.BookmarkButtonTag;
import app.bookmarks.MultiHandler;
import app.ui2.ContextProvider;
import filepicker.FilePickerDialog;
import filepicker.FilePickerViewModel;
import naming.FileNamePolicy;
import paths.PathFormatter;

/**
 * What the app's file chooser (FilePickerDialog) is opened with: show() hands it over through the
 * activity's FilePickerViewModel and shows the dialog. directoryMode picks folders (only folders
 * are listed); otherwise files are picked and filter (null for all) decides which files are
 * listed, folders always being listed to move through. namePolicy, when set, lets the user create
 * the file to pick and formats the names shown (the bookmark backup's ".bkm" files); without
 * one, names are shown as the app shows its stored names (MultiHandler, no ".plc_" prefix).
 * callback receives the pick: a bookmark import/export row's file, or (ContextProvider) the
 * download directory.
 */
public final class FileChooserOptions {

    public boolean directoryMode;
    public Activity activity;
    public String startPath;
    public FilenameFilter filter;
    public Object namePolicy;
    public Object callback;

    public void show() {
        FragmentActivity host = (FragmentActivity) activity;
        FilePickerViewModel model = new ViewModelProvider(host).get(FilePickerViewModel.class);
        model.initialDirectory = startPath;
        boolean folders = directoryMode;
        FilenameFilter files = filter;
        model.fileFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (new File(dir, name).isDirectory()) {
                    return true;
                }
                return !folders && (files == null || files.accept(dir, name));
            }
        };
        model.showHeader = true;
        if (namePolicy != null) {
            model.pathFormatter = (PathFormatter) namePolicy;
            model.allowCreateFile = true;
            model.defaultFileName = ((FileNamePolicy) namePolicy).getDefaultName();
        } else {
            model.pathFormatter = new MultiHandler(0);
            model.allowCreateFile = false;
            model.defaultFileName = null;
        }
        model.selectionCallback = callback instanceof BookmarkButtonTag ? (BookmarkButtonTag) callback : null;
        model.directoryCallback = callback instanceof ContextProvider ? callback : null;
        new FilePickerDialog().show(host.getSupportFragmentManager(), "FilePickerDialog");
    }
}
