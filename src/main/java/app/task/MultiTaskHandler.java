/*
 * Implements many single-method callback interfaces in one class, with the taskType given at
 * construction choosing the behavior where a method has more than one. Dialog dismissal stores one
 * of two don't-show-again preferences. apply either filters a source's items or reads transport
 * contexts from SQLite. processFile hides or restores a file through a ".plc_" name prefix. l
 * returns an executor or registrar result, and buildResult turns JSON into a media item. Several
 * interface methods ignore their input or return a constant.
 */
package app.task;

import filters.ItemFilter;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;

import app.App;
import app.data.DownloadTask;
import app.dialog3.DispatchHandler;
import app.quality.QualityUtils;
import factory.RequestFactory;
import app.filecopy.FileCopier;
import app.filecopy.StorageAccess;
import app.mime.MimeTypes;
import media.GenericMediaItem;
import app.media5.MediaStoreHelper;
import app.settings.AppSettings;
import http.Request;
import app.ads.bridge.Releasable;
import app.util.ContextUtils;

import c8.j_2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import f4.a0_2;

import feedback.dialog.DontShowAgainCallback;


import h2.q_2;

import androidx.core.util.Predicate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import n2.j1_2;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.util.Function;

import androidx.media3.common.ParserException;

import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import androidx.media3.common.util.Consumer;

public final class MultiTaskHandler implements RequestFactory, Consumer, Releasable, Function, DontShowAgainCallback, Id3Decoder.FramePredicate, Predicate, ItemFilter, ib.a_2, OnFailureListener {
    /**
     * Read by the switches below; a value a method does not list falls to that method's default
     * branch.
     */
    public final int taskType;

    public MultiTaskHandler(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public boolean evaluate(int first, int second, int third, int fourth, int fifth) {
        return false;
    }

    @Override
    public void onDismissed(boolean checked) {
        // Type 15 stores the migration-info flag; every other type stores the battery-optimization
        // flag, both with the checkbox state.
        switch (taskType) {
            case 15:
                AppSettings.preferences.putBooleanPref("dontShowMigrationInfoDialog", checked);
                break;
            default:
                AppSettings.preferences.putBooleanPref("dontShowBackgroundBatteryOptimizationDialog", checked);
        }

    }

    @Override
    public void a(ib.b_2 value) {

    }

    @Override
    public Request create(String url) {
        // Every taskType, listed or not, gets a plain Request for the URL.
        switch (taskType) {
            case 0:
            case 3:
            case 11:
            default:
                return new Request(url);
        }
    }

    @Override
    public void accept(Object action) {
        ((Runnable) action).run();
    }

    @Override
    public void release() {

    }

    @Override
    public boolean test(Object obj) {
        // Every DownloadTask is accepted; the cast makes any other object throw
        // ClassCastException.
        DownloadTask downloadTask = (DownloadTask) obj;
        return true;
    }

    @Override
    public Object apply(Object objSrc) {
        switch (taskType) {
            case 16:
                // Type 16 calls source.d() first. It then returns an immutable copy of the
                // elements of source.I.b that a DispatchHandler of kind 5 accepts.
                q_2 source = (q_2) objSrc;
                source.d();
                j1_2 sourceState = source.I;
                DispatchHandler predicate = new DispatchHandler(5);
                return ImmutableList.copyOf(Collections2.filter((java.util.Collection) sourceState.b, predicate::test));
            default:
                // Other types build one result per distinct transport context that has at least
                // one event, through the join on e.context_id = t._id.
                Cursor cursor = ((SQLiteDatabase) objSrc).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        a0_2 builder = j_2.a();
                        builder.L(cursor.getString(1));
                        builder.b = cursor.getInt(2);
                        String string = cursor.getString(3);
                        // Extras are stored as Base64 text and decoded with default flags; a null
                        // column gives null extras.
                        builder.d = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.m());
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the cursor even when building a row throws.
                    cursor.close();
                }
        }
    }


    public void processFile(File file, MediaStoreHelper mediaStoreHelper) {
        switch (taskType) {
            // Type 1 restores: for .plc_clip.mp4 it copies the file into the same directory under
            // the name from stripPlcPrefix and asks MediaStoreHelper to scan the new path. Names
            // without the prefix are left alone.
            case 1:
                // Restores a file hidden with the ".plc_" prefix.
                String filename = file.getName();
                if (filename.startsWith(".plc_")) {
                    String outputPath = MimeTypes.getFile(MimeTypes.getParentPath(file.getAbsolutePath()), ContextUtils.stripPlcPrefix(filename)).getAbsolutePath();
                    File outputFile = new File(outputPath);
                    FileCopier fileCopier = new FileCopier(file, outputFile, new StorageAccess(App.context));
                    fileCopier.execute();
                    mediaStoreHelper.scanPath(outputPath);
                }
                break;
            default:
                // Hides a file by giving it the ".plc_" prefix.
                String filename1 = file.getName();
                // Skips empty names, .nomedia files and names already prefixed, so a file never
                // gets the prefix twice.
                if (!filename1.isEmpty() && !MimeTypes.extensionOf(filename1).equals(".nomedia") && !filename1.startsWith(".plc_")) {
                    // For example, video.mp4 becomes .plc_video.mp4 in the same directory.
                    String formattedName = !filename1.startsWith(".plc_") ? ".plc_".concat(filename1) : filename1;

                    String outputPath = MimeTypes.getFile(MimeTypes.getParentPath(file.getAbsolutePath()), formattedName).getAbsolutePath();
                    File outputFile = new File(outputPath);
                    FileCopier fileCopier = new FileCopier(file, outputFile, new StorageAccess(App.context));
                    fileCopier.execute();
                    // The original path is removed from the media store once the prefixed copy is
                    // written.
                    mediaStoreHelper.removeFromMediaStore(file.getAbsolutePath());
                }
        }

    }

    @Override
    public void onFailure(Exception e) {

    }

    public Object l(Object container) {
        // Types 23 to 26 return a registrar result or one of three scheduled executors; any other
        // type returns the main-thread executor of App.context.
        switch (taskType) {
            case 23:
                return FirebaseInstallationsRegistrar.a(container);
            case 24:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 25:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 26:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                ja.m_2 lazyExecutor = ExecutorsRegistrar.a;
                return androidx.core.content.ContextCompat.getMainExecutor(App.context);
        }
    }

    /**
     * A ParserException is wrapped with a message giving both lengths, and an IOException is
     * rethrown as ImageDecoderException, so callers handle one exception type.
     */
    public static Bitmap decodeBitmap(int inputLength, byte[] dataBytes) throws ImageDecoderException {
        try {
            return com.bumptech.glide.d_2.R(inputLength, -1, dataBytes);
        } catch (ParserException e) {
            throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + dataBytes.length + ", input length = " + inputLength + ")", e);
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }
    }

    public GenericMediaItem buildResult(Map headers, JSONObject json, String sourceUrl) throws JSONException {
        // Every type resolves the JSON "url" field against sourceUrl and attaches the headers.
        // Type 12 builds an m3u8 item, 13 a file item with the height from meta.h, and others a
        // plain file item.
        switch (taskType) {
            case 12:
                return GenericMediaItem.m3u8(new Request(QualityUtils.resolveUrl(sourceUrl, "url", json), headers));
            case 13:
                return GenericMediaItem.fileWithHeight(new Request(QualityUtils.resolveUrl(sourceUrl, "url", json), headers), json.getJSONObject("meta").getInt("h"));
            default:
                return GenericMediaItem.file(new Request(QualityUtils.resolveUrl(sourceUrl, "url", json), headers));
        }
    }

    public MultiTaskHandler(Object owner, int taskType) {
        this.taskType = taskType;
    }
}
