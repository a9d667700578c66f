/*
 * Receives activity results and, depending on kind, either starts a bookmark file task or forwards
 * a web file-chooser result. Kind 0 runs BookmarkImportExportTask in mode 1, which reads the
 * chosen Uri, and kind 1 runs it in mode 0, which writes to it; both use
 * ExecutorPools.defaultExecutor. target is a BookmarkButtonListener for kinds 0 and 1 and a
 * ValueCallback of Uri arrays otherwise.
 */
package app.bookmarks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import activity.result.ResultCallback;
import app.fetch.ExecutorPools;

public final class BookmarkFileResultListener implements ResultCallback {

  public final int kind;

  public final Object target;

  public BookmarkFileResultListener(Object target, int id) {
    this.kind = id;
    this.target = target;
  }

  @Override
  public void onResult(int code, Intent intent) {
    switch (kind) {
      case 0: {
          BookmarkButtonListener listener = (BookmarkButtonListener) target;
          // A cancelled result, or one without a Uri, starts nothing.
          if (code == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            new BookmarkImportExportTask(listener.panel.activity, listener.panel, intent.getData(), 1).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
          }
          break;
        }

      case 1: {
          BookmarkButtonListener listener = (BookmarkButtonListener) target;
          if (code == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            new BookmarkImportExportTask(listener.panel.activity, listener.panel, intent.getData(), 0).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
          }
          break;
        }
      default: {
          Uri[] results = WebChromeClient.FileChooserParams.parseResult(code, intent);
          ValueCallback<Uri[]> callback = (ValueCallback<Uri[]>) target;
          callback.onReceiveValue(results);
        }
    }
  }
}
