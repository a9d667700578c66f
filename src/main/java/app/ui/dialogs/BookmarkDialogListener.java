/*
 * Handles the positive button of a two-field name/address dialog, and mode chooses the job: 1
 * edits an existing bookmark, 0 saves a shortcut, and any other value submits ad-block
 * subscriptions. Each path reads the fields through AbstractEncoder.getTextOrSetError, which is
 * given an error message id and whose null result stops the path. The dialog is dismissed only
 * once a path gets past its checks, so a failed check leaves it open for correction. extraA and
 * extraB are cast on use, so the creator must pass the types the mode expects.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import storage.AdblockEngine;
import storage.BookmarkStore;
import app.storage.ShortcutStore;
import storage.SubTask;

import app.task.TaskCallback;

import valnonix.apps.vd.R;

import app.util3.CommonUtils;

import app.core.AbstractEncoder;

import locks.DbLock;

import app.browser.model.BrowserEntry;

import app.bookmarks.BookmarkContextMenu;

import app.bookmarks.BookmarkPanel;

import app.download.DownloadTask;


import thumbnails.ThumbnailStore;

import app.fetch.ExecutorPools;

import io.BookmarkIconTask;

public final class BookmarkDialogListener implements View.OnClickListener {
    public BookmarkDialogListener(EditText nameField, TextInputLayout nameLayout, EditText urlField, TextInputLayout urlLayout, Object extraA, Object extraB, DialogInterface dialog, int mode) {
        this.mode = mode;
        this.nameField = nameField;
        this.nameLayout = nameLayout;
        this.urlField = urlField;
        this.urlLayout = urlLayout;
        this.extraA = extraA;
        this.extraB = extraB;
        this.dialog = dialog;
    }

    public final EditText           nameField, urlField;
    public final TextInputLayout    nameLayout, urlLayout;
    /**
     * Untyped payloads that depend on mode: a BookmarkContextMenu and a BrowserEntry for mode 1, a
     * String and a CredentialsCallback for mode 0, and two Strings for the subscription path.
     */
    public final Object             extraA, extraB;
    public final DialogInterface    dialog;

    /**
     * Writes the edited title and address into a copy of the entry, replaces the cached bookmark
     * under the bookmarks lock, and posts the database write.
     */
    private void saveBookmark(View ignore) {
        EditText nameField = this.nameField;
        TextInputLayout nameLayout = this.nameLayout;
        EditText urlField = this.urlField;
        TextInputLayout urlLayout = this.urlLayout;
        BookmarkContextMenu menu = (BookmarkContextMenu) extraA;
        BrowserEntry entry = (BrowserEntry) extraB;
        DialogInterface dialog = this.dialog;
        // The variable json holds the name text and title holds the address text. The address is
        // checked only after the name passes, so only one error can show at a time.
        String json = AbstractEncoder.getTextOrSetError(nameField, nameLayout, R.string.browserViewContainerBookmarkEditDialogNoNameErrorMsg);
        if (json != null) {
            String title = AbstractEncoder.getTextOrSetError(urlField, urlLayout, R.string.browserViewContainerBookmarkEditDialogNoUrlErrorMsg);
            if (title != null) {
                // The comparison below uses the address after ensureScheme, not the raw typed
                // text.
                String url2 = AbstractEncoder.ensureScheme(title);
                // The edits go to a copy, which replaceEntry then puts into the cache.
                BrowserEntry clone = entry.copy();
                boolean unchanged = entry.url.equals(url2);
                clone.title = json;
                clone.url = url2;
                // A changed address makes the stored icon invalid. Its thumbnail is deleted when
                // the tag is non-empty, the tag is cleared, and a default icon is built from the
                // new title and address. A fresh icon is fetched after saving.
                if (!unchanged) {
                    String oldIconId = clone.tag;
                    if (CommonUtils.isNotEmpty(oldIconId)) {
                        Object iconTask = ThumbnailStore.instance;
                        ThumbnailStore.deleteThumbnail(oldIconId);
                    }
                    clone.tag = "";
                    clone.icon = BrowserEntry.createDefaultIcon(clone.title, clone.url);
                }
                BookmarkStore bookmarks = AdblockEngine.getBookmarkStore();
                synchronized (DbLock.bookmarksLock) {
                    // The edit is applied only when the cache already holds a matching entry.
                    // Otherwise nothing is stored, but the panel refresh and the dismissal below
                    // still run.
                    if (bookmarks.cache.containsEntry(clone)) {
                        bookmarks.cache.replaceEntry(clone);
                        // The write is posted to the database executor while the lock is still
                        // held, after the cache has been updated. notifyChanged then tells
                        // listeners about the change.
                        bookmarks.dbExecutor.post(new SubTask(clone));
                        bookmarks.notifyChanged();
                    }
                }
                ((BookmarkPanel) menu.adapter.panelHolder.payload).refreshBookmarkIcon();
                if (!unchanged) {
                    // Fetches the icon for the new address in the background. This is skipped when
                    // the address is unchanged, because the old icon still applies.
                    new BookmarkIconTask(url2, menu, clone).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                }
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The default label is written before case 0, but Java still matches case 0 and case 1 by
        // value. Only other modes reach the default.
        switch (mode) {
            case 1: {
                saveBookmark(view);
                return;
            }
            default: {
                // Here both fields are checked before either result is tested, so both errors can
                // show at once, unlike the other paths.
                String title = AbstractEncoder.getTextOrSetError(nameField, nameLayout, R.string.adBlockSubscribeDialogNoNameMsg);
                String str = AbstractEncoder.getTextOrSetError(urlField, urlLayout, R.string.adBlockSubscribeDialogNoAddressMsg);
                if (title != null && str != null) {
                    // extraA and extraB are a second name/address pair and must not be null. When
                    // both are non-empty, they are submitted as their own task before the typed
                    // pair.
                    String str2 = (String) extraA;
                    if (!str2.isEmpty()) {
                        String str3 = (String) extraB;
                        if (!str3.isEmpty()) {
                            new TaskCallback(25);
                            DownloadTask task0 = new DownloadTask(4);
                            task0.extra = str2;
                            task0.payload = str3;
                            task0.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                        }
                    }
                    new TaskCallback(25);
                    // Each subscription is a DownloadTask of kind 4, with the name in extra and
                    // the address in payload, run on the shared default executor.
                    DownloadTask task = new DownloadTask(4);
                    task.extra = title;
                    task.payload = str;
                    task.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 0: {
                 // Shortcut path: both fields must be filled, and the address must not already
                 // belong to another shortcut.
                 String title = AbstractEncoder.getTextOrSetError(nameField, nameLayout, R.string.browserViewContainerShortCutEditDialogNoNameErrorMsg);
                 if (title != null) {
                         String title1 = AbstractEncoder.getTextOrSetError(urlField, urlLayout, R.string.browserViewContainerShortCutEditDialogNoUrlErrorMsg);
                         if (title1 != null) {

                             String url2 = AbstractEncoder.ensureScheme(title1);

                             // When the address equals extraA, the lookup is skipped, so saving
                             // with that same address never reports a duplicate.
                             if (!url2.equals((String) extraA)) {
                                 ShortcutStore bookmarks = AdblockEngine.getShortcutStore();
                                 boolean result;
                                 synchronized (DbLock.shortcutsLock) {
                                     // The lookup runs under shortcutsLock, and only its boolean
                                     // result is used after the lock is released.
                                     result =  bookmarks.cache.findByLabel(url2) != null;
                                 }
                                 if (result) {
                                     // The error is shown on the address layout and the method
                                     // returns before dismissing, so the dialog stays open.
                                     urlLayout.setError(android.support.v4.media.session.b_2.H(R.string.browserViewContainerShortCutEditDialogAlreadyExistsErrorMsg));
                                     return;
                                 }
                             }
                             ((CredentialsCallback) extraB).submit(title, url2);
                             dialog.dismiss();
                         }
                     }
                return;
            }
        }
    }

    public final int mode;
}
