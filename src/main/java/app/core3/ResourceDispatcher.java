/*
 * Gathers many unrelated callbacks in one class: migration progress for a file list, Glide job,
 * fetcher and loader factories, a stream-to-file encoder, ID3 tag reading, file renaming,
 * download-finished intents, video proxy and cache start-up, and line writing. Each instance holds
 * one action code and one target object. Each method casts target to the type it needs, so an
 * instance only works for the methods that match how it was built. The action code picks the
 * branch in build(MultiModelLoaderFactory) and rename, and in the int constructor it also picks
 * which target is created.
 */
package app.core3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.browser.BrowserPage;
import app.bytes.ByteReader;
import app.App;
import app.diskcache.DiskCache;
import pj.ActiveDownload;
import app.download4.DownloadIntentFactory;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import lists.ListUtils;
import com.bumptech.glide.load.engine.Engine;
import app.engine.LoadJob;
import app.errors.RenameException;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import app.fetch.ExecutorPools;
import androidx.media3.extractor.ExtractorInput;
import com.bumptech.glide.util.pool.FactoryPools;
import app.fetch.ResourceLoader;
import app.files.FileListFragment;
import app.files.MessageBanner;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;
import app.filebrowser.RenameFileTask;
import utils.ColorUtils;
import app.hash.KeyHasher;
import app.jobs.LoadJobFactory;
import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.ModelLoader;
import app.loader.LoaderConfig;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.model.UriLoader;
import media.MediaFile;
import app.media.load.ErrorCode;
import androidx.media3.common.Metadata;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import app.migration.ImportListener;
import androidx.core.util.Pools;
import app.preload.PreloadThread;
import app.providers.ContextProvider;
import http.Request;
import app.settings.AppSettings;
import app.mime.MimeTypes;
import app.tasks.CloseRunnable;
import app.util3.CommonUtils;
import app.videocache.CacheConfig;
import app.videocache.Preloader;
import app.videocache.ProxyServer;
import app.videomodel.VideoRequest;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

public final class ResourceDispatcher implements migration.MigrationListener, FactoryPools.Factory, ImportListener, ModelLoaderFactory, Encoder, UriLoader.LocalUriFetcherFactory {
   /**
    * Fixed at construction; read by the int constructor, build(MultiModelLoaderFactory) and rename
    * to choose a branch.
    */
   public final int action;
   /**
    * Shared state for every method; a method called on an instance whose target has a different
    * type fails with ClassCastException.
    */
   public Object target;

   /**
    * The boolean is ignored and target stays null until something assigns it, as initVideoCache
    * does.
    */
   public ResourceDispatcher(int action, boolean unused) {
      this.action = action;
   }

   public ResourceDispatcher(Object target, int action) {
      this.action = action;
      this.target = target;
   }

   public ResourceDispatcher(Context context) {
      this.action = 9;
      // Action 9 instances wrap the context in a ContextProvider.
      ContextProvider provider = new ContextProvider(context, 5);
      this.target = provider;
   }

   public ResourceDispatcher(int action) {
      this.action = action;
      // Only 12, 17 and 18 get special targets; any other code gets a ByteReader of 10, which
      // readId3Tag uses as its buffer for the 10-byte tag header.
      switch(action) {
      case 12:
         // Stores the system orientation, boxed as an Integer.
         this.target = Resources.getSystem().getConfiguration().orientation;
         return;
      case 17:
         this.target = new LoaderConfig(7);
         return;
      case 18:
         this.target = new HashMap<>();
         return;
      default:
         this.target = new ByteReader(10);
      }
   }

   // Builds the local proxy URL for a video, or returns the original URL when the proxy cannot serve it.
   public static String buildProxyUrl(VideoRequest request) {
      // When the request carries a cache key it serves as both rk and k; otherwise the URL is the
      // raw key and k is its hash.
      boolean noCacheKey = TextUtils.isEmpty(request.getCacheKey());
      String rawKey;
      if (!noCacheKey) {
         rawKey = request.getCacheKey();
      } else {
         rawKey = request.getUrl();
      }

      ProxyServer server = ProxyServer.getInstance();
      String[] urls = new String[]{request.getUrl()};
      String result;
      // Any missing key, storage or cache, or a server state other than 1, makes the method return
      // the plain URL so playback bypasses the proxy.
      if (TextUtils.isEmpty(rawKey)) {
         result = urls[0];
      } else if (server.storage == null) {
         result = urls[0];
      } else if (server.cache == null) {
         result = urls[0];
      } else if (server.state.get() != 1) {
         result = urls[0];
      } else {
         ArrayList list = ListUtils.toList(urls);
         if (list != null) {
            // Hashing applies only when the URL stands in for the key.
            String key = !noCacheKey ? rawKey : KeyHasher.hash(rawKey);
            StringBuilder builder = new StringBuilder(512);
            String query = null;
            String candidate = null;

            // Drops trailing URLs until the query fits the length limit.
            while(true) {
               // The first pass has candidate null and removes nothing. Later passes drop the last
               // URL but never the only one. If a single URL still gives over 3072 characters, the
               // loop ends with query null and the plain URL is returned.
               if (candidate != null) {
                  if (list.size() == 1) {
                     break;
                  }

                  list.remove(list.size() - 1);
               }

               // The builder is cleared each pass so every candidate is built from scratch.
               builder.delete(0, builder.length());
               builder.append("rk=");
               builder.append(Uri.encode(rawKey));
               builder.append("&k=");
               builder.append(Uri.encode(key));
               int size = list.size();

               // URLs are numbered in list order, giving a query such as rk=K&k=K&u0=URL.
               for(int index = 0; index < size; ++index) {
                  builder.append("&u");
                  builder.append(index);
                  builder.append("=");
                  builder.append(Uri.encode((String)list.get(index)));
               }

               candidate = builder.toString();
               if (candidate.length() <= 3072) {
                  query = candidate;
                  break;
               }
            }

            return query == null ? urls[0] : ("https://" + ProxyServer.getHost() + ":" + server.port + "?" + query).replaceFirst("s", "");
         }

         result = urls[0];
      }

      return result;
   }

   @Override
   public void onFinished() {
      // Needs a MessageBanner target whose secondaryTarget is the FileListFragment showing
      // progress.
      MessageBanner banner = (MessageBanner)this.target;
      ((FileListFragment)banner.secondaryTarget).progressText.setText("");
      FileListFragment fragment = (FileListFragment)banner.secondaryTarget;
      // 8 is View.GONE, hiding the progress area once migration ends.
      fragment.progressContainer.setVisibility(8);
      banner.refresh();
      fragment.refreshAdapter();
      // The flag is stored between the two banner refreshes, so the second refresh draws the
      // banner with it set.
      AppSettings.preferences.putBooleanPref("cancelledImportOldDownloadDirectoryMsg", true);
      banner.refresh();
      com.bumptech.glide.d_2.B0(((FileListFragment)banner.secondaryTarget).requireContext(), R.string.migrationSuccessfulMsg);
   }

   @Override
   public Object create() {
      Object defaultFactory = LoadJob.DEFAULT_FACTORY;
      // Needs a LoadJobFactory target; its executors, listeners and pool are cast and passed on in
      // the order LoadJob's constructor takes them.
      LoadJobFactory factory = (LoadJobFactory)this.target;
      GlideExecutor diskExecutor = (GlideExecutor)factory.diskExecutor;
      Engine jobListener = (Engine)factory.jobListener;
      Engine resourceListener = (Engine)factory.resourceListener;
      GlideExecutor sourceExecutor = (GlideExecutor)factory.sourceExecutor;
      GlideExecutor unlimitedExecutor = (GlideExecutor)factory.unlimitedExecutor;
      GlideExecutor animationExecutor = (GlideExecutor)factory.animationExecutor;
      Pools.Pool pool = (Pools.Pool)factory.pool;
      return new LoadJob(diskExecutor, sourceExecutor, unlimitedExecutor, animationExecutor, jobListener, resourceListener, pool);
   }

   @Override
   public com.bumptech.glide.load.data.DataFetcher build(Uri uri) {
      // Needs a ContentResolver target; the UriLoader made in build(MultiModelLoaderFactory) calls
      // this for each local URI.
      return new com.bumptech.glide.load.data.StreamLocalUriFetcher((ContentResolver)this.target, uri);
   }

   /**
    * Shows each migration progress message in the same text view that onStart, onFinished and
    * onError clear.
    */
   @Override
   public void onProgress(String message) {
      ((FileListFragment)((MessageBanner)this.target).secondaryTarget).progressText.setText(message);
   }

   public boolean initVideoCache() {
      // A stored PreloadThread means set-up already succeeded, so repeat calls return true without
      // redoing it.
      if ((PreloadThread)this.target != null) {
         return true;
      } else {
         File cacheDir = new File(App.context.getCacheDir(), "proxy_cache");
         if (!cacheDir.exists()) {
            cacheDir.mkdirs();
         }

         DiskCache diskCache = null;

         // If DiskCache cannot be opened, diskCache stays null and the method returns false before
         // anything global is changed.
         try {
            diskCache = new DiskCache(cacheDir);
            diskCache.maxSize = 104857600L;
            Handler handler = diskCache.handler;
            CloseRunnable trimTask = diskCache.trimTask;
            // Removing the pending trim before posting keeps one trim scheduled, running 10000 ms
            // later.
            handler.removeCallbacks(trimTask);
            handler.postDelayed(trimTask, 10000L);
         } catch (IOException e) {
         }

         if (diskCache == null) {
            return false;
         } else {
            CacheConfig.enabled = true;
            CacheConfig.preloadEnabled = true;
            CacheConfig.mode = 1;
            ProxyServer server = ProxyServer.getInstance();
            // compareAndSet lets only the first caller start the proxy server thread, even across
            // several dispatchers.
            if (server.started.compareAndSet(false, true)) {
               Thread serverThread = new Thread(server.serverRunnable);
               serverThread.setName("csj_proxy_server");
               serverThread.start();
            }

            try {
               PreloadThread preloadThread = new PreloadThread();
               // Storing the thread in target is what makes later calls take the early return.
               this.target = preloadThread;
               preloadThread.setName("csj_video_cache_preloader");
               ((PreloadThread)this.target).start();
               CacheConfig.init(diskCache, App.context);
               Preloader.getInstance();
            } catch (Exception e) {
               return false;
            }

            // Set after Preloader.getInstance so it applies to the shared preloader instance.
            Preloader.getInstance().maxPreloadSize = 10485759;
            if (CacheConfig.debug) {
               "MaxPreloadSize: ".concat(String.valueOf(10485759));
            }

            return true;
         }
      }
   }

   @Override
   public void onError(String message) {
      // Resets the progress area as onFinished does but leaves the import flag unset and shows the
      // error message instead.
      MessageBanner banner = (MessageBanner)this.target;
      ((FileListFragment)banner.secondaryTarget).progressText.setText("");
      FileListFragment fragment = (FileListFragment)banner.secondaryTarget;
      fragment.progressContainer.setVisibility(8);
      banner.refresh();
      fragment.refreshAdapter();
      com.bumptech.glide.d_2.C0(((FileListFragment)banner.secondaryTarget).requireContext(), 1, message);
   }

   /**
    * "." maps to the adapter's current directory, ".." to its parent and any other name to a
    * child; with currentPath /a/b, "x.mp4" becomes /a/b/x.mp4.
    */
   public File resolveFile(String name) {
      if (name.equals(".")) {
         return new File(((FileListAdapter)this.target).currentPath);
      } else {
         return name.equals("..") ? new File(MimeTypes.getParentPath(((FileListAdapter)this.target).currentPath)) : new File(((FileListAdapter)this.target).currentPath, name);
      }
   }

   /**
    * Same mapping as resolveFile, but the current directory comes from the BrowserPage's
    * FileBrowserAdapter.
    */
   public File resolveBrowserFile(String name) {
      if (name.equals(".")) {
         return new File(((FileBrowserAdapter)((BrowserPage)this.target).adapter).currentPath);
      } else {
         return name.equals("..") ? new File(MimeTypes.getParentPath(((FileBrowserAdapter)((BrowserPage)this.target).adapter).currentPath)) : new File(((FileBrowserAdapter)((BrowserPage)this.target).adapter).currentPath, name);
      }
   }

   public void notifyDownloadFinished(ActiveDownload task) {
      long downloadId = task.getDownloadId();
      boolean encrypted;
      // The encrypted flag is read under the task's lock.
      synchronized(task) {
         encrypted = task.encrypted;
      }

      int status = task.getStatus();
      int errorCode = task.getErrorCode();
      String url = task.getUrl();
      boolean paused = task.isPaused();
      Request request = task.getRequest();
      String name = task.getName();
      long totalSize = task.getTotalSize();
      long downloadedSize = task.getDownloadedSize();
      long lastAttemptAt = task.getLastAttemptAt();
      long createdAt = task.getCreatedAt();
      task.prepare();
      String extra = task.getExtra();
      // Copies the task's fields into a DownloadTask snapshot so the intent does not carry the
      // live task.
      app.data.DownloadTask info = new app.data.DownloadTask(downloadId, encrypted, status, errorCode, url, paused, request, name, totalSize, downloadedSize, lastAttemptAt, createdAt, -1L, extra);
      DownloadIntentFactory factory = (DownloadIntentFactory)this.target;
      boolean showFinishNotification = task.isShowFinishNotification();
      // The finish-notification flag travels as an extra so the receiver can decide whether to
      // notify.
      factory.dispatch(factory.createDownloadIntent("DOWNLOAD_FINISHED_INTERNAL_IND", info).putExtra("DOWNLOAD_CAN_SHOW_FINISH_NOTIFICATIONS_PARAM", showFinishNotification));
   }

   public void onDownloadRejected(Request request, ErrorCode result) {
      if (!((ResourceLoader)this.target).isNotQueued(request)) {
         Objects.toString(result);
         String requestId = request.id;
      }
   }

   /**
    * Reads back-to-back ID3 tags at the current peek position. It decodes the first tag only and
    * returns null if there is none.
    */
   public Metadata readId3Tag(ExtractorInput input, Id3Decoder.FramePredicate frameFilter) throws IOException {
      ByteReader reader = (ByteReader)this.target;
      Metadata metadata = null;
      int totalSize = 0;

      while(true) {
         try {
            // Fewer than 10 bytes left means no further header, so the loop ends.
            input.peekFully(reader.data, 0, 10, false);
         } catch (EOFException e) {
            break;
         }

         reader.setPosition(0);
         // 0x494433 is "ID3"
         if (reader.readUnsignedInt24() != 4801587) {
            break;
         }

         // Skips the two version bytes and the flag byte that follow "ID3" in an ID3v2 header.
         reader.skipBytes(3);
         // The synchsafe size uses 7 bits per byte and excludes the header. Bytes 00 00 02 01 give
         // 2*128+1 = 257, so tagSize is 267.
         int tagSize = reader.readSynchSafeInt() + 10;
         if (metadata == null) {
            byte[] tagData = new byte[tagSize];
            // The header already peeked is copied in so the decoder receives the whole tag.
            System.arraycopy(reader.data, 0, tagData, 0, 10);
            input.peekFully(tagData, 10, tagSize - 10, false);
            Id3Decoder decoder = new Id3Decoder(frameFilter);
            metadata = decoder.decode(tagData, tagSize);
         } else {
            // Tags after the first are skipped, not decoded.
            input.advancePeekPosition(tagSize - 10, false);
         }

         totalSize += tagSize;
      }

      // The peek position is left just past all tags; tags of 267 and 30 bytes leave it at 297,
      // and with no tag it stays at the start.
      input.resetPeekPosition();
      input.advancePeekPosition(totalSize, false);
      return metadata;
   }

   public void rename(String newName, MediaFile mediaFile) throws RenameException, IOException {
      File target;
      File source;
      String oldName;
      // Action 14 renames in a FileListAdapter target; every other action expects a BrowserPage
      // target.
      switch(this.action) {
      case 14:
         // With a passcode set and the file inside the download directory, a non-empty name gets
         // the .plc_ prefix, so "clip.mp4" becomes ".plc_clip.mp4". An empty name is left alone so
         // the empty-name check still fires.
         if (newName.length() != 0 && CommonUtils.isPasscodeSet() && MimeTypes.getRelativePath(new File(mediaFile.file.getParent()), new File(AppSettings.getDownloadDirectory())) != null && !newName.startsWith(".plc_")) {
            newName = ".plc_".concat(newName);
         }

         target = this.resolveFile(newName);
         source = mediaFile.file;
         oldName = source.getName();
         FileListAdapter listAdapter = (FileListAdapter)this.target;
         if (newName.length() == 0) {
            throw new RenameException(listAdapter.activity.getString(R.string.renameNoNameError));
         }

         // Compared after prefixing, so renaming ".plc_a" to "a" under a passcode counts as the
         // same name.
         if (newName.equals(oldName)) {
            throw new RenameException(listAdapter.activity.getString(R.string.renameSameNameError));
         }

         // An existing target is refused rather than overwritten.
         if (this.resolveFile(newName).exists()) {
            throw new RenameException(listAdapter.activity.getString(R.string.renameAlreadyExistsError));
         }

         String listTag = MimeTypes.TAG;
         if (!source.renameTo(target)) {
            throw new IOException("Can't rename, unknown file error");
         }

         // The image cache and app component are updated only after renameTo succeeds.
         ColorUtils.renameCacheEntry(listAdapter.imageLoader, source, target);
         MyApplication.getInstance().getAppComponent().onFileRenamed(source, target);
         listAdapter.selectedFiles.clear();
         listAdapter.reload();
         return;
      default:
         if (newName.length() != 0 && CommonUtils.isPasscodeSet() && MimeTypes.getRelativePath(new File(mediaFile.file.getParent()), new File(AppSettings.getDownloadDirectory())) != null && !newName.startsWith(".plc_")) {
            newName = ".plc_".concat(newName);
         }

         target = this.resolveBrowserFile(newName);
         source = mediaFile.file;
         oldName = source.getName();
         BrowserPage page = (BrowserPage)this.target;
         if (newName.length() == 0) {
            throw new RenameException(((FileBrowserAdapter)page.adapter).activity.getString(R.string.renameNoNameError));
         }

         if (newName.equals(oldName)) {
            throw new RenameException(((FileBrowserAdapter)page.adapter).activity.getString(R.string.renameSameNameError));
         }

         if (this.resolveBrowserFile(newName).exists()) {
            throw new RenameException(((FileBrowserAdapter)page.adapter).activity.getString(R.string.renameAlreadyExistsError));
         }

         // On API 30 and later, files are renamed by RenameFileTask on a background executor, so
         // its errors are not thrown here. Directories and older versions are renamed in place.
         if (Build.VERSION.SDK_INT >= 30 && mediaFile.isFile()) {
            FileBrowserAdapter browserAdapter = (FileBrowserAdapter)page.adapter;
            (new RenameFileTask(browserAdapter, browserAdapter.activity, mediaFile, target)).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
         } else {
            String browserTag = MimeTypes.TAG;
            if (!source.renameTo(target)) {
               throw new IOException("Can't rename, unknown file error");
            }

            MyApplication.getInstance().getAppComponent().onFileRenamed(source, target);
            ColorUtils.renameCacheEntry(((FileBrowserAdapter)page.adapter).imageLoader, source, target);
            ((FileBrowserAdapter)page.adapter).refresh();
         }

         return;
      }
   }

   /**
    * Needs an OutputStreamWriter target; every line ends with "\n".
    */
   public void writeLine(String line) throws IOException {
      ((OutputStreamWriter)this.target).write(ListUtils.concat(line, "\n"));
   }

   /**
    * 0 is View.VISIBLE; the progress area appears with empty text before the first message.
    */
   @Override
   public void onStart() {
      MessageBanner banner = (MessageBanner)this.target;
      ((FileListFragment)banner.secondaryTarget).progressText.setText("");
      ((FileListFragment)banner.secondaryTarget).progressContainer.setVisibility(0);
   }

   /**
    * Writes "#" plus the text, so "note" becomes the line #note.
    */
   public void writeComment(String comment) throws IOException {
      StringBuilder builder = new StringBuilder();
      builder.append("#");
      builder.append(comment);
      this.writeLine(builder.toString());
   }

   /**
    * Writes "#name:value", so name A and value 1 give #A:1.
    */
   public void writeHeader(String name, String value) throws IOException {
      StringBuilder builder = new StringBuilder();
      builder.append("#");
      builder.append(name);
      builder.append(":");
      builder.append(value);
      this.writeLine(builder.toString());
   }

   @Override
   public void teardown() {
       // Holds nothing of its own, so nothing is released.
   }

   @Override
   public ModelLoader build(MultiModelLoaderFactory registry) {
      // Action 17 uses the LoaderConfig made by the int constructor, and action 19 needs a
      // Resources target. Any other action returns a UriLoader that calls back into build(Uri), so
      // it needs a ContentResolver target.
      switch(this.action) {
      case 17:
         return new DataUrlLoader((LoaderConfig)this.target);
      case 19:
         return new com.bumptech.glide.load.model.ResourceLoader((Resources)this.target, UnitModelLoader.getInstance());
      default:
         return new UriLoader(this);
      }
   }

   @Override
   public boolean encode(Object data, File file, Options options) {
      // Needs an InputStream as data and an ArrayPool target that supplies the copy buffer.
      InputStream input = (InputStream)data;
      ArrayPool pool = (ArrayPool)this.target;
      // Each read fills at most the buffer's length, and each write copies only the bytes read.
      byte[] buffer = (byte[])pool.get(65536, byte[].class);
      boolean success = false;
      OutputStream output = null;

      try {
         output = new FileOutputStream(file);

         while(true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         // Closing inside the try means a failed close also makes the method return false.
         output.close();
         success = true;
      } catch (IOException e) {
         Log.isLoggable("StreamEncoder", 3);
      } finally {
         // Closes the stream again if an error cut the copy short, ignoring any further
         // IOException.
         if (output != null) {
            try {
               output.close();
            } catch (IOException e) {
            }
         }

         // The buffer goes back to the pool on success and on failure alike.
         pool.put(buffer);
      }

      return success;
   }
}
