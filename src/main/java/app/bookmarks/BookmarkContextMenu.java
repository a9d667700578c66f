/*
 * Provides the long-press menu for a bookmark row, built on PopupMenuHolder with four items. The
 * bookmark comes from the row's tag, which BookmarkAdapter sets when binding. The open actions
 * close the activity's drawers, editing shows a dialog filled with the current title and address,
 * and deleting hides the entry behind an undo bar. It also receives loaded icons and stores them
 * as the bookmark's thumbnail.
 */
package app.bookmarks;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;
import feedback.dialog.RatingPromptDialog;
import app.browser.SearchTextWatcher;
import app.browser.model.BrowserEntry;
import app.core2.MultiTypeHelper;
import app.dialog3.MobileDataClickListener;
import app.ui.dialogs.DialogShowListener;
import ui.popup.PopupMenuHolder;
import io.IconCallback;
import listeners.MultiClickListener;
import listeners.SnackbarCallbacks;
import snackbar.UndoBar;
import storage.AdblockEngine;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class BookmarkContextMenu extends PopupMenuHolder implements View.OnLongClickListener,
    IconCallback {

  public final BookmarkAdapter adapter;
  public final View view;

  public BookmarkContextMenu(BookmarkAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    this.view = view;
  }

  @Override
  public int[] getItemIds() {
    return new int[]{R.id.openInNewTab, R.id.openInNewIncognitoTab, R.id.editBookmark, R.id.deleteBookmark};
  }

  @Override
  public int getLayoutId() {
    return R.layout.browser_vc_bookmarks_more_actions_menu;
  }

  @Override
  public boolean onOptionSelected(int itemId) {
    // openInNewTab calls openBackgroundTab, while openInNewIncognitoTab below calls
    // openForegroundTab; both then close the drawers.
    if (itemId == R.id.openInNewTab) {
      BrowserEntry entry = (BrowserEntry) view.getTag();
      adapter.tabOpener.openBackgroundTab(entry.url);
      ((BookmarkPanel) adapter.panelHolder.payload).activity.drawerLayout.closeDrawers();
      return true;
    } else if (itemId == R.id.openInNewIncognitoTab) {
      BrowserEntry entry = (BrowserEntry) view.getTag();
      adapter.tabOpener.openForegroundTab(entry.url);
      ((BookmarkPanel) adapter.panelHolder.payload).activity.drawerLayout.closeDrawers();
      return true;
    } else if (itemId == R.id.editBookmark) {
      BrowserEntry entry = (BrowserEntry) view.getTag();

      MasterActivity activity = adapter.activity;

      RatingPromptDialog dialogBuilder = new RatingPromptDialog(activity);
      LayoutInflater inflater = LayoutInflater.from(activity);
      View content
          = inflater.inflate(R.layout.browser_vc_dialog_bookmark_edit, null);

      TextInputLayout nameInputLayout = content.findViewById(R.id.nameInputLayout);
      EditText nameField = nameInputLayout.findViewById(R.id.name);
      TextInputLayout urlInputLayout = content.findViewById(R.id.urlInputLayout);
      EditText urlField = urlInputLayout.findViewById(R.id.url);

      nameField.setText(entry.title);
      nameField.addTextChangedListener(new SearchTextWatcher(nameInputLayout, 2));
      urlField.setText(entry.url);
      urlField.addTextChangedListener(new SearchTextWatcher(urlInputLayout, 2));

      dialogBuilder.setTitle(R.string.browserViewContainerBookmarkEditDialogTitle);
      dialogBuilder.wasShown = true;
      dialogBuilder.setView(content);

      dialogBuilder.setPositiveButton(R.string.browserViewContainerBookmarkEditDialogPositiveButton,
          new MobileDataClickListener(1));

      dialogBuilder.setNegativeButton(R.string.browserViewContainerBookmarkEditDialogNegativeButton, new MobileDataClickListener(1));

      AlertDialog dialog = dialogBuilder.create();
      // DialogShowListener runs when the dialog appears and receives both fields, both layouts,
      // this menu and the entry; both buttons were given MobileDataClickListener(1) above.
      dialog.setOnShowListener(new DialogShowListener(dialog, nameField, nameInputLayout,
          urlField, urlInputLayout, this, entry, 1));
      dialog.show();

      return true;
    } else if (itemId == R.id.deleteBookmark) {
      // Deletion only adds the entry to removedItems of the adapter held in undoHelper.second. The
      // bookmark store is not touched here, so the row disappears only because visibleItems is
      // rebuilt below.
      BrowserEntry entry = (BrowserEntry) view.getTag();
      MultiTypeHelper undoHelper = adapter.undoHelper;
      BookmarkAdapter owner = (BookmarkAdapter) undoHelper.second;
      owner.removedItems.add(entry);
      // The undo bar is created once and reused for later deletions.
      if (undoHelper.first == null) {
        View rootView = owner.rootView;
        int[] attrs = UndoBar.STYLE_ATTRS;
        UndoBar undoBar = UndoBar.make(rootView,
            rootView.getResources().getText(R.string.browserViewContainerShortCutSnackBarDeletedMsg));
        undoHelper.first = undoBar;
        // Undo clicks and snackbar events both report to undoHelper, which holds the bar in first
        // and the adapter in second.
        undoBar.setAction(R.string.undoButton, new MultiClickListener(undoHelper, 10));
        ((UndoBar) undoHelper.first).addCallback(new SnackbarCallbacks(undoHelper, 1));
      }
      ((UndoBar) undoHelper.first).show();
      // The list is rebuilt after show so that it drops the entry; each further deletion calls
      // show again on the same bar.
      adapter.visibleItems = adapter.getVisibleItems();
      adapter.notifyDataSetChanged();
      return true;
    }

    // Unknown ids return false, leaving the selection unhandled.
    return false;
  }

  @Override
  public boolean onLongClick(View v) {
    // Returning true marks the long press as consumed.
    showPopup();
    return true;
  }

  @Override
  public void onIconLoaded(String siteName,
                Bitmap icon, BrowserEntry dataPack) {
    // Stores the loaded icon as the entry's thumbnail through the bookmark store.
    AdblockEngine.getBookmarkStore().updateThumbnail(dataPack, icon);
  }

  @Override
  public View getContainerView() {
    return anchorView;
  }

  /** Only tab rows are tinted (PopupMenuHolder.updateColors); a menu keeps its theme colours. */
  @Override
  public void applyTint(android.content.res.ColorStateList tint) {
  }
}
