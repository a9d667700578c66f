/*
 * call picks its work from taskKind and casts both arguments to the types that case expects, so a
 * mismatched pairing fails with ClassCastException when the task runs. Kinds 5 and 6 write
 * remote-config data while holding the lock of the object they write to. Kind 7 and the default
 * kind turn bytes into a Bitmap limited by the loader's maxBitmapSize; the default first reads
 * those bytes from a Uri through the loader's data source. Kind 1 is the read(byte[]) path of
 * AsyncCloseInputStream.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import adtasks.FailureCallback;

import app.ads.bridge.ImageLoaderHolder;

import app.remoteconfig.ConfigManager;
import app.remoteconfig.FetchSettings;

import configstore.CachedConfigClient;
import configstore.ConfigFileStorage;
import configstore.ConfigMetadataStore;
import configstore.StoredConfig;

import handlers.RequestHandler;

import mediaload.BitmapLoader;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;

import requests.PendingRequest;

/**
 * Runs one of several small tasks, selected by {@code taskKind}, on two arguments.
 */
public final class ChainedCallable implements Callable {

    public final int taskKind;
    public final Object firstArg;
    public final Object secondArg;

    public ChainedCallable(int taskKind, Object firstArg, Object secondArg) {
        this.taskKind = taskKind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Replaces the storage file's contents with the config's JSON encoded as UTF-8. Synchronizing
     * on the storage object keeps this write from overlapping DispatchCallable's kind 9 read,
     * which locks the same object.
     */
    private Object writeToFile() throws IOException {
        CachedConfigClient holder = (CachedConfigClient) firstArg;
        StoredConfig value = (StoredConfig) secondArg;
        ConfigFileStorage store = holder.storage;
        synchronized (store) {
            FileOutputStream out = store.context.openFileOutput(store.fileName,
                    Context.MODE_PRIVATE);
            try {
                out.write(value.json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return null;
    }

    @Override
    public final Object call() throws Exception {
        switch (taskKind) {
            case 0:
                return ((HttpURLConnection) firstArg).getHeaderField(
                        (String) secondArg);
            case 1:
                // Returns the count read, or -1 at end of stream, boxed as Integer.
                return ((InputStream) firstArg).read((byte[]) secondArg);
            case 2:
                return com.vungle.ads.internal.executor.e_2.a_2.a(
                        (Callable) firstArg, (FailureCallback) secondArg);
            case 3:
                return (Drawable) ((com.bumptech.glide.f_2) ((ImageLoaderHolder) firstArg).glideRequest)
                        .c((File) secondArg);
            case 4:
                return ((RequestHandler) firstArg).handle(
                        (PendingRequest) secondArg);
            case 5: {
                ConfigManager config = (ConfigManager) firstArg;
                FetchSettings fetched = (FetchSettings) secondArg;
                ConfigMetadataStore store = config.metadataStore;
                synchronized (store.lock) {
                    SharedPreferences.Editor editor = store.preferences.edit();
                    // Fails fast on null settings before anything is written.
                    fetched.getClass();
                    // The fetch timeout is always stored as 60 seconds; only the minimum fetch
                    // interval comes from the settings. commit writes synchronously before the
                    // lock is released.
                    editor.putLong("fetch_timeout_in_seconds", 60L)
                            .putLong("minimum_fetch_interval_in_seconds",
                                    fetched.fetchIntervalSeconds)
                            .commit();
                }
                return null;
            }
            case 6:
                return writeToFile();
            case 7: {
                BitmapLoader loader = (BitmapLoader) firstArg;
                loader.getClass();
                byte[] data = (byte[]) secondArg;
                return com.bumptech.glide.d_2.R(data.length,
                        loader.maxBitmapSize, data);
            }
            default: {
                Uri uri = (Uri) secondArg;
                BitmapLoader loader = (BitmapLoader) firstArg;
                DataSource source = loader.dataSourceFactory.createDataSource();
                int maxSize = loader.maxBitmapSize;
                DefaultDataSource byteSource;
                Bitmap bitmap;
                // Any failure from opening, reading or decoding closes the source and rethrows; on
                // success the source is closed only after decoding.
                try {
                    // A GET of the whole resource: method 1, no body or headers, from 0, length unset.
                    DataSpec request = new DataSpec(uri);
                    byteSource = (DefaultDataSource) source;
                    byteSource.open(request);
                    // Read the whole stream, doubling the buffer as needed.
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    int total = 0;
                    while (read != -1) {
                        // Growing only when the buffer is full keeps every read request at least
                        // one byte long. For a 3000-byte resource, 1024 bytes fill the first
                        // buffer, it doubles to 2048 and fills, then doubles to 4096 and takes the
                        // last 952; read then returns -1 with total 3000.
                        if (total == buffer.length) {
                            buffer = Arrays.copyOf(buffer, buffer.length * 2);
                        }
                        read = byteSource.read(buffer, total,
                                buffer.length - total);
                        if (read != -1) {
                            total += read;
                        }
                    }
                    // Trims the unused tail so the decoder sees exactly total bytes.
                    byte[] data = Arrays.copyOf(buffer, total);
                    bitmap = com.bumptech.glide.d_2.R(data.length, maxSize,
                            data);
                } catch (Throwable e) {
                    ((DefaultDataSource) source).close();
                    throw e;
                }
                byteSource.close();
                return bitmap;
            }
        }
    }
}
