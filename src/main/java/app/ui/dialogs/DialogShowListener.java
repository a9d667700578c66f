/*
 * Installs the positive-button handler once the alert dialog is shown: a BookmarkDialogListener
 * built from the same fields plus the shown dialog. Because the button's click listener is
 * replaced, the dialog no longer dismisses itself on that button and stays open until the
 * handler's checks pass. The mode decides how extraA and extraB are cast: BookmarkContextMenu and
 * BrowserEntry for 1, String and CredentialsCallback for 0, and two Strings for any other value,
 * which is passed on as mode 2.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import app.bookmarks.BookmarkContextMenu;

import app.browser.model.BrowserEntry;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public DialogShowListener(AlertDialog host, EditText nameField, TextInputLayout nameLayout, EditText urlField, TextInputLayout urlLayout, Object extraA, Object extraB, int mode) {
        this.mode = mode;
        this.bookmarks = host;
        this.nameField = nameField;
        this.nameLayout = nameLayout;
        this.urlField = urlField;
        this.urlLayout = urlLayout;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    public final AlertDialog bookmarks;

    public final EditText nameField;
    public final TextInputLayout nameLayout;
    public final EditText urlField;
    public final TextInputLayout urlLayout;

    public final Object extraA, extraB;
    @Override
    public void onShow(DialogInterface dialog) {
        // The buttons are fetched here because AlertDialog only has them after the dialog is
        // shown. A payload of the wrong type fails with ClassCastException when the dialog opens,
        // not at click time.
        switch (mode) {
            case 1: {
                bookmarks.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new BookmarkDialogListener(nameField, nameLayout, urlField, urlLayout, (BookmarkContextMenu) extraA, (BrowserEntry) extraB, dialog, 1));
                return;
            }
            default: {
                // Any unlisted mode becomes 2, which the click listener handles on its default
                // subscription path.
                bookmarks.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new BookmarkDialogListener(nameField, nameLayout, urlField, urlLayout, (String) extraA, (String) extraB, dialog, 2));
                return;
            }
            case 0: {
                bookmarks.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new BookmarkDialogListener(nameField, nameLayout, urlField, urlLayout, (String) extraA, (CredentialsCallback) extraB, dialog, 0));
                return;
            }
        }
    }

    public final int mode;
}
