/*
 * Keeps the picker's settings in a view model that the dialog scopes to the activity. The code
 * that shows the dialog fills them in, and the dialog, its adapters and its listeners read the
 * same instance.
 */
package filepicker;

import androidx.lifecycle.ViewModel;

import app.bookmarks.BookmarkButtonTag;

import java.io.FilenameFilter;

import paths.PathFormatter;

public class FilePickerViewModel extends ViewModel {

    public FilenameFilter fileFilter;
    public PathFormatter pathFormatter;
    public BookmarkButtonTag selectionCallback;
    /** The download-directory chooser's callback (ContextProvider): told the directory picked. */
    public Object directoryCallback;
    public String title;
    public String initialDirectory;
    public String defaultFileName;
    public boolean showHeader;
    public boolean allowCreateFile;
}
