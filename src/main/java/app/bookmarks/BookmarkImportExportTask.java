/*
 * Runs a bookmark backup export or import off the main thread. Mode 0 writes a header and two
 * lists to a file or content Uri; any other mode reads a backup with BookmarkImporter.readBackup
 * and passes the result on. doInBackground returns null on success or the caught exception on
 * failure, and onPostExecute turns that into a success or error message, but only while both the
 * activity and the panel are still reachable.
 */
package app.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.analytics.AnalyticsReporter;
import app.bookmarks2.BookmarkImporter;
import app.core2.MultiTypeHelper;
import app.util3.CommonUtils;

import valnonix.apps.vd.R;

public final class BookmarkImportExportTask extends AsyncTask {

  /**
   * Weak references let the activity and panel be collected while the task runs; onPostExecute
   * shows no message if either is gone.
   */
  public final WeakReference activityRef;
  public final WeakReference listenerRef;
  public File file;
  public Uri uri;
  /**
   * String resource for the error message, formatted with the exception's message as its argument.
   */
  public final int messageRes;
  public final int mode;

  public BookmarkImportExportTask(Activity activity, BookmarkPanel listener, File file,
                           int messageRes, int mode) {
    this.mode = mode;
    activityRef = new WeakReference<>(activity);
    listenerRef = new WeakReference<>(listener);
    this.file = file;
    this.messageRes = messageRes;
  }

  public BookmarkImportExportTask(Activity activity, BookmarkPanel listener, Uri uri, int mode) {
    this.mode = mode;
    activityRef = new WeakReference<>(activity);
    listenerRef = new WeakReference<>(listener);
    this.uri = uri;
    messageRes = R.string.browserViewContainerBookmarkImportErrorMsg;
  }

  @Override
  public Object doInBackground(Object[] voids) {
    switch (mode) {
      case 0: {
        Void[] params = (Void[]) voids;
        try {
          DataOutputStream output;
          // A File given to the first constructor takes priority; otherwise the Uri is opened
          // through the activity's content resolver.
          if (file != null) {
            output = new DataOutputStream(new FileOutputStream(file));
          } else {
            OutputStream os = ((Activity) activityRef.get()).getContentResolver().openOutputStream(uri);
            output = new DataOutputStream(os);
          }
          try {
            MultiTypeHelper helper = com.bumptech.glide.c_2.E();
            // Header: magic number, then format version.
            output.writeInt(-1371277165);
            output.writeInt(2);

            // After the two header ints, the helper's first list is written before its second, so
            // the file layout depends on this order.
            CommonUtils.writeList(output, (ArrayList) helper.first);
            CommonUtils.writeList(output, (ArrayList) helper.second);
          } catch (Throwable ex) {
            try {
              output.close();
            } catch (Throwable closeEx) {
              ex.addSuppressed(closeEx);
            }
            throw ex;
          }
          output.close();
          return null;
        } catch (IOException ex) {
          AnalyticsReporter.logError(ex);
          return ex;
        }
      }

      default: {
        Void[] params = (Void[]) voids;
        try {
          DataInputStream input;
          if (file != null) {
            input = new DataInputStream(new FileInputStream(file));
          } else {
            InputStream is = ((Activity) activityRef.get()).getContentResolver().openInputStream(uri);
            input = new DataInputStream(is);
          }
          try {
            com.bumptech.glide.c_2.f0(BookmarkImporter.readBackup(input));
          } catch (Throwable ex) {
            try {
              input.close();
            } catch (Throwable closeEx) {
              ex.addSuppressed(closeEx);
            }
            throw ex;
          }
          input.close();
          return null;
        } catch (Exception ex) {
          AnalyticsReporter.logError(ex);
          return ex;
        }
      }
    }
  }

  @Override
  public void onPostExecute(Object obj) {
    // A null result means success, and the message then depends on mode: export for 0, import
    // otherwise.
    Exception error = (Exception) obj;
    if (activityRef.get() != null && listenerRef.get() != null) {
      if (error != null) {
        com.bumptech.glide.d_2.C0((Context) activityRef.get(),
            0, ((Activity) activityRef.get()).getString(messageRes,
                error.getMessage()));
      } else {
        switch (mode) {
          case 0:
            com.bumptech.glide.d_2.B0((Context) activityRef.get(),
                R.string.browserViewContainerBookmarkExportSuccessfulMsg);
            break;
          default:
            com.bumptech.glide.d_2.B0((Context) activityRef.get(),
                R.string.browserViewContainerBookmarkImportSuccessfulMsg);
            break;
        }
      }
    }
  }

}
