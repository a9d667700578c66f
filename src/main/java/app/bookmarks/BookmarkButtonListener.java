/*
 * Handles clicks on the bookmark panel's buttons, with kind fixed at construction choosing the
 * action. Kind 0 runs CommonUtils.downloadCurrentPage on the adapter's tab opener and then
 * refreshes the panel's bookmark icon, kind 1 toggles reorder mode, and any other kind opens the
 * sync dialog. newSheet prepares a file chooser for bkm files.
 */
package app.bookmarks;

import android.content.Context;
import android.view.View;

import dialogs.DialogBuilder;
import alert.DialogParams;
import app.dialog3.MobileDataClickListener;
import app.settings.AppSettings;
import app.ui.dialogs.SyncDialogOptions;
import app.ui.dialogs.SyncOptionAdapter;
import app.util3.CommonUtils;
import app.listeners.ButtonListener;
import filechooser.FileChooserOptions;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class BookmarkButtonListener implements View.OnClickListener {

  public final BookmarkPanel panel;

  public final int kind;

  public BookmarkButtonListener(BookmarkPanel panel, int id) {
    this.kind = id;
    this.panel = panel;
  }

  /**
   * Builds options for choosing a file rather than a folder. The chooser starts in the download
   * directory, shows only names BkmFileFilter accepts, names files through MultiHandler(0), which
   * adds the bkm extension, and reports the choice to target.
   */
  public FileChooserOptions newSheet(BkmFileFilter filter, BookmarkButtonTag target) {
    MasterActivity activity = panel.activity;
    FileChooserOptions browser = new FileChooserOptions();
    browser.directoryMode = false;
    browser.activity = activity;
    browser.startPath = AppSettings.getDownloadDirectory();
    browser.filter = filter;
    browser.namePolicy = new MultiHandler(0);
    browser.callback = target;

    return browser;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0: {
          CommonUtils.downloadCurrentPage(panel.adapter.tabOpener);
          panel.refreshBookmarkIcon();
          break;
        }
      case 1: {
          BookmarkAdapter adapter = panel.adapter;
          // Any mode other than 2 switches to 2, and mode 2 switches back to 1.
          adapter.setMode(adapter.mode == 2 ? 1 : 2);
          break;
        }
      default: {
          Object classState = SyncDialogOptions.options;
          Context context = view.getContext();
          TaggedHolder listener = new TaggedHolder(this, 0);

          SyncDialogOptions handler = new SyncDialogOptions();
          handler.context = context;

          DialogBuilder builder = new DialogBuilder(context);

          builder.setTitle(R.string.browserViewContainerBookmarkSyncDialogTitle);

          SyncOptionAdapter adapter = new SyncOptionAdapter();
          adapter.context = context;

          // Item clicks go to a ButtonListener of kind 4, whose callback is the TaggedHolder built
          // above.
          ButtonListener itemListener = new ButtonListener(4);
          itemListener.callback = listener;

          DialogParams params = builder.params;
          params.adapter = adapter;
          params.itemClickListener = itemListener;

          builder.setNegativeButton(R.string
              .browserViewContainerBookmarkSyncDialogNegativeButton, new MobileDataClickListener(1));

          builder.create().show();
          break;
        }
    }
  }
}
