package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import app.bookmarks.BkmFileFilter;
import app.bookmarks.BookmarkButtonListener;
import app.bookmarks.BookmarkButtonTag;
import app.bookmarks.TaggedHolder;
import app.convert.ConvertTask;
import app.util3.CommonUtils;
import com.applovin.impl.h8_2;
import in.FileSortSettings;

/**
 * Click listener of dialog buttons and list items, its role chosen by kind:
 * <ul>
 * <li>1: the cancel button of a ConvertTask's progress dialog (target is the task).</li>
 * <li>2: the file sort dialog (target is the runner that re-sorts the shown list).</li>
 * <li>3: the "open settings" button of the battery optimisation dialog (activity).</li>
 * <li>4: the rows of the bookmark import/export dialog (callback holds the bookmark buttons'
 * listener).</li>
 * </ul>
 */
public final class ButtonListener implements DialogInterface.OnClickListener {

    public final int kind;

    public Object target;

    public Object activity;

    public Object callback;

    public ButtonListener(int kind) {
        this.kind = kind;
    }

    public ButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1: {
                // Stops the running media job first, then the task itself; onCancelled closes the
                // dialog.
                ConvertTask task = (ConvertTask) this.target;
                task.cancelSignal.cancel();
                task.cancel(false);
                break;
            }
            case 2: {
                // The chosen row is stored by its order name, which FileSortSettings reads back.
                FileSortSettings.sortPrefs.putStringPref("fileSortOrder", h8_2.SORT_ORDERS[which]);
                dialog.dismiss();
                ((Runnable) this.target).run();
                break;
            }
            case 3:
                CommonUtils.openBatterySettings((Context) this.activity);
                break;
            default: {
                // Row 0 imports a backup, row 1 exports one; the file chooser reports back to the
                // tag of that row.
                dialog.dismiss();
                BookmarkButtonListener owner = (BookmarkButtonListener) ((TaggedHolder) this.callback).value;
                owner.newSheet(new BkmFileFilter(), new BookmarkButtonTag(owner, which)).show();
                break;
            }
        }
    }
}
