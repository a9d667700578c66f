/*
 * Defines the fixed rows of the bookmark sync dialog, import from file and then export to file, as
 * an unmodifiable list built once when the class loads. SyncOptionAdapter reads this list for its
 * count and its rows, so list order is row order.
 */
package app.ui.dialogs;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import valnonix.apps.vd.R;

import lists.ListUtils;

public final class SyncDialogOptions {
    public static final List<SyncOption> options;

    public Context context;

    static {
        SyncOption[] standard = {

            new SyncOption(R.drawable.ic_import_black_24dp, R.string.browserViewContainerBookmarkSyncDialogImportFromFile),
            new SyncOption(R.drawable.ic_export_black_24dp, R.string.browserViewContainerBookmarkSyncDialogExportToFile)
        };
        ArrayList list = new ArrayList<>(2);
        Object option;
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(option, list, option, i, 1)) {
            option = standard[i];
        }
        options = Collections.unmodifiableList(list);
    }
}
