/*
 * Runs one of four background jobs chosen by taskType. Type 0 parses an HTTP response into a
 * TaskBundle, type 2 loads a playlist into an AnalyzeResult, type 1 walks a path with a
 * ProviderHolder, and every other value moves a folder's files to a new path and updates the media
 * store. The four untyped fields mean different things for each type and must hold exactly the
 * types each branch casts them to, or a ClassCastException follows. Whatever doInBackground
 * returns goes unchanged to onPostExecute, which casts it back for the same type.
 */
package app.dash;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.analytics.AnalyticsReporter;
import app.filecopy.StorageAccess;
import app.filetasks.FileTaskConfig;
import app.media5.MediaStoreHelper;
import app.media7.MediaUtils;
import app.mime.MimeTypes;
import app.callbacks.ParserUtil;
import app.analyze.AnalyzeResult;
import app.analyze.AnalyzeCallback;
import pool.BoundedPool;
import pro.ProStatus;
import app.providers.ProviderHolder;
import http.Request;
import app.http.HttpClient;
import app.settings.AppSettings;
import app.support.ObjectWrapper;
import app.data.NamePair;
import app.files.PermissionRequest;
import app.ui2.ContextProvider;
import feedback.dialog.DialogContent;

import valnonix.apps.vd.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FileTransferTask extends AsyncTask {
   /**
    * Fixed at construction, it picks the branch in doInBackground, onPostExecute and onPreExecute.
    */
   public final int taskType;
   /**
    * For types 1 and 3 this is a WeakReference to a Context, for type 0 an HttpClient and for type
    * 2 a ProStatus.
    */
   public Object contextRef;
   public Object viewRef;
   public Object itemRef;
   public Object payload;

   public FileTransferTask(int taskType) {
      this.taskType = taskType;
   }

   /**
    * True only when the context reference passes the helper check and the host held weakly in
    * itemRef has not been collected; types 1 and 3 rely on this before touching the UI.
    */
   public boolean isAlive() {
      boolean alive;
      if (com.bumptech.glide.d_2.j0((WeakReference)this.contextRef) && ((WeakReference)this.itemRef).get() != null) {
         alive = true;
      } else {
         alive = false;
      }

      return alive;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      // Stays null on success, so for types 1 and 3 a null result means the job finished without
      // error.
      Exception error = null;
      switch(this.taskType) {
         case 0:
            // Types 0 and 2 let exceptions propagate; their result is a parsed object rather than
            // an error.
            return ObjectWrapper.parseResponse((HttpClient)this.contextRef, (Request)this.viewRef);
         case 1:
            try {
               File file = new File((String)this.viewRef);
               ProviderHolder holder = new ProviderHolder(file, (FileTaskConfig)this.itemRef);
               // A missing path is not treated as an error: the walk is skipped and null is
               // returned.
               if (file.exists()) {
                  holder.visit(file);
               }

               ((BoundedPool)this.payload).getClass();
            } catch (Exception e) {
               error = e;
               AnalyticsReporter.logError(error);
            }

            return error;
         case 2:
            return MediaUtils.loadPlaylist((ProStatus) this.contextRef, (Request)this.viewRef);
         default:
            try {
               // The weak references are read without null checks; if the host was collected,
               // reading host.currentUrl throws a NullPointerException, which is caught, logged
               // and returned as the error.
               Context ctxBackup = (Context) ((WeakReference)this.contextRef).get();
               MediaStoreHelper mediaStore = (MediaStoreHelper)this.payload;
               ContextProvider host = (ContextProvider)((WeakReference)this.itemRef).get();
               String sourceBackup = host.currentUrl;
               String sourcePathBackup = host.sourcePath;
               boolean updateGallery = AppSettings.shouldUpdateGallery();
               DialogContent task = new DialogContent();
               task.title = sourceBackup;
               task.message = sourcePathBackup;
               task.checked = updateGallery;
               // A one-element list of source, target and gallery flag is built and then iterated,
               // so the loop body runs once.
               List<DialogContent> tasks = new ArrayList<>(1);
               tasks.add(task);

               for(DialogContent backupTask : tasks) {
                  String source = backupTask.title;
                  String targetPath = backupTask.message;
                  boolean updateGallerySingle = backupTask.checked;
                  // When source and target are the same string, no files move, but the gallery
                  // scan and the media-store removal below still run.
                  if (!source.equals(targetPath)) {
                     StorageAccess fileHelper = new StorageAccess(ctxBackup);
                     PermissionRequest permissionRequest = new PermissionRequest(fileHelper);
                     (new File(targetPath)).mkdirs();
                     // Both lists are cleared before the source's files are queued in the cut
                     // list, so nothing from an earlier use is carried into this traverse.
                     List files = MimeTypes.listFiles(source);
                     ((ArrayList)permissionRequest.copied).clear();
                     ((ArrayList)permissionRequest.cut).clear();
                     ((ArrayList)permissionRequest.cut).addAll(files);
                     permissionRequest.traverse(new File(targetPath), new ParserUtil(26));
                     (new File(source)).delete();
                  }

                  if (updateGallerySingle) {
                     mediaStore.scanPath(targetPath);
                  }

                  // Runs on every pass, whether or not a move happened.
                  mediaStore.removeFromMediaStore(source);
               }
            } catch (Exception e) {
               error = e;
               AnalyticsReporter.logError(error);
            }

            return error;
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      Exception error;
      WeakReference activityRef;

      switch(this.taskType) {
         case 0:
            // The listener and NamePair come from itemRef and payload, matching how the type 0
            // fields were filled.
            ObjectWrapper.dispatchResult((TaskBundle) result, (ManifestListener)this.itemRef, (NamePair)this.payload);
            return;
         case 1:
            // An error is shown to the user only while the activity is still referenced; a success
            // with a live activity returns early.
            error = (Exception)result;
            activityRef = (WeakReference) this.contextRef;
            if (error != null && activityRef.get() != null) {
               com.bumptech.glide.d_2.C0((Context) activityRef.get(), 0, error.getMessage());
            }

            if (error != null) {
               error.getMessage();
            }

            if (error == null && activityRef.get() != null) {
               ((BoundedPool)this.payload).getClass();
               return;
            }
            break;
         case 2:
            MediaUtils.dispatchResult((AnalyzeResult) result, (AnalyzeCallback)this.itemRef, (NamePair)this.payload);
            return;
         default:
            error = (Exception)result;
            if (this.isAlive()) {
               // Hides the progress view that onPreExecute showed (8 is View.GONE) and clears its
               // text.
               if (this.isAlive() && this.viewRef != null && ((WeakReference)this.viewRef).get() != null) {
                  ((View)((WeakReference)this.viewRef).get()).setVisibility(8);
                  ((TextView)((View)((WeakReference)this.viewRef).get()).findViewById(R.id.fileProgressText)).setText("");
               }

               if (error == null) {
                  ((ContextProvider)((WeakReference)this.itemRef).get()).getClass();
                  return;
               }

               // On failure the message is shown using the host's context.
               com.bumptech.glide.d_2.C0(((ContextProvider)((WeakReference)this.itemRef).get()).getContext2(), 0, error.getMessage());
               return;
            }

            return;
      }

   }

   @Override
   public void onPreExecute() {
      switch(this.taskType) {
         case 3:
            // Only type 3 shows the progress view, setting it to View.VISIBLE (0) with the
            // moving-files message; every other type uses AsyncTask's default.
            if (this.isAlive() && this.isAlive() && this.viewRef != null && ((WeakReference)this.viewRef).get() != null) {
               ((View)((WeakReference)this.viewRef).get()).setVisibility(0);
               ((TextView)((View)((WeakReference)this.viewRef).get()).findViewById(R.id.fileProgressText)).setText(R.string.selectStorageMovingFilesMsg);
               return;
            }
            break;
         default:
            super.onPreExecute();
      }

   }

   /**
    * Builds a type 1 task with a weak activity reference, the path to walk, the config for
    * ProviderHolder and the pool.
    */
   public FileTransferTask(ComponentActivity activity, String path, FileTaskConfig entry, BoundedPool pool) {
      this(1);
      this.contextRef = new WeakReference(activity);
      this.viewRef = path;
      this.itemRef = entry;
      this.payload = pool;
   }
}
