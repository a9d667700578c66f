/*
 * Wraps one object in the field wrapped and implements many unrelated callback, reader and factory
 * interfaces by casting that object to the type each method needs, so an instance serves the role
 * that matches what it holds. The int constructor picks the container for the map, bundle, set and
 * holder roles, while the Object constructor takes any delegate. Static helpers fetch a DASH
 * manifest over HTTP: openStream yields the body, parseResponse turns it into a TaskBundle that
 * carries either a manifest or an error, and dispatchResult routes that bundle to a
 * ManifestListener. Other static helpers create a fixed SQLite schema and check a live database
 * against it.
 */
package app.support;

import android.app.Notification;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.Rating;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import accessibility.ViewCommand;
import app.analytics.AnalyticsReporter;
import app.appbar.ToolbarHost;
import android.view.Window;
import app.audio.AudioOutput;
import app.audio.DispatchTask;
import app.audio.EventDispatcher;
import app.callbacks.BinaryFunction;
import kotlin.jvm.internal.Intrinsics;
import app.config.ConfigEntry;
import app.config.EntryStore;
import kotlin.coroutines.Continuation;
import app.coroutine.FrameInvoker;
import app.dash.CodecParser;
import app.dash.FileTransferTask;
import app.dash.ManifestListener;
import app.dash.ManifestParser;
import app.dash.PlaybackError;
import app.dash.PlaybackException;
import app.dash.TaskBundle;
import app.data.NamePair;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlinx.serialization.descriptors.SerialDescriptor;
import app.download.ChunkDownloader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import flags.IntFlags;
import app.http.HttpCall;
import app.http.HttpClient;
import app.http.HttpResponse;
import http.Request;
import app.inject.InstanceFactory;
import app.inject.ValueFactory;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import logging.Logger;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.RangedUri;
import org.jsoup.nodes.CDataNode;
import app.markup.RequestContext;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import app.markup.TextFragment;
import org.jsoup.nodes.TextNode;
import app.treevisit.TreeVisitor;
import app.json.JsonUtils;
import app.measure.ModeSwitchMap;
import app.media6.MultiRoleHolder;
import app.media7.MediaUtils;
import app.media7.ProgressCalc;
import app.metadata.StoredRating;
import app.metadata.SubResourceTask;
import app.notify.NotificationUpdater;
import app.playlist.LoadCallback;
import app.playlist.Loadable;
import app.playlist.PlaylistWrapper;
import app.schema.ColumnInfo;
import app.schema.ForeignKeyInfo;
import app.schema.IndexInfo;
import app.schema.TableSchema;
import app.serial.EncoderConfig;
import app.serial.EncoderContext;
import app.source.FetchResult;
import app.source.StreamAssembler;
import app.store.DataAccess;
import app.store.DataHolder;
import app.stream.EndOfStreamException;
import app.stream.PlaybackFailure;
import androidx.media3.common.TrackGroup;
import app.tracks.TrackSelectionParametersBuilder;
import app.transform.TransformStep;

import com.applovin.impl.h8_2;
import com.bytedance.sdk.component.LD.Lxb.IeN;
import com.bytedance.sdk.component.LD.Lxb.LD_2;
import com.bytedance.sdk.component.LD.Lxb.VVE;
import com.bytedance.sdk.component.LD.Lxb.lk_2;

import org.jsoup.internal.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import json.DescriptorKey;
import json.DescriptorKeys;
import androidx.room.RoomOpenHelper;

import androidx.appcompat.view.menu.MenuBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectWrapper implements ModelLoaderFactory, lk_2, PlaybackFailure, TrackSelectionParametersBuilder, MenuBuilder.Callback, DataAccess, LoadCallback, TreeVisitor, ValueFactory, ViewCommand, SegmentIndex, ByteReader {

    /**
     * Shared static reference, volatile so a write made on one thread is seen by reads on others
     * without locking.
     */
    public static volatile ObjectWrapper instance;

    /**
     * The delegate every instance method works on. Each method casts it to its own type, so
     * calling a method whose role does not match the held object throws ClassCastException.
     */
    public Object wrapped;

    /**
     * Returns end unchanged whatever start is, so no range is narrowed.
     */
    @Override
    public long clampRange(long start, long end) {
        return end;
    }

    /**
     * Zero for any input, as are getDefaultValue, getPosition and getStartOffset below, so every
     * time maps to position 0.
     */
    @Override
    public long computeOffset(long position, long duration) {
        return 0L;
    }

    @Override
    public FrameInvoker getData() {
        return ((DataHolder) this.wrapped).data;
    }

    @Override
    public long getDefaultValue(long position, long duration) {
        return 0L;
    }

    /**
     * A duration of 1 for any position.
     */
    @Override
    public long getDurationUs(long position) {
        return 1L;
    }

    /**
     * Every position yields the same wrapped RangedUri, so callers get one segment whatever they
     * ask for.
     */
    @Override
    public RangedUri getFrame(long position) {
        return (RangedUri) this.wrapped;
    }

    /**
     * Returns Long.MIN_VALUE + 1 for every input, a fixed sentinel rather than a computed length.
     */
    @Override
    public long getMaxDuration(long position, long duration) {
        return -9223372036854775807L;
    }

    @Override
    public long getPosition(long timeUs) {
        return 0L;
    }

    /**
     * Returns 1 regardless of the arguments.
     */
    @Override
    public long getSeekTimeUs(long position, long duration) {
        return 1L;
    }

    @Override
    public long getStartOffset() {
        return 0L;
    }

    /**
     * Reports seekable for any content.
     */
    @Override
    public boolean isSeekable() {
        return true;
    }

    /**
     * Leaves wrapped null, so a role must be assigned before any instance method runs.
     */
    public ObjectWrapper() {
    }

    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Runs the request synchronously on a new call and returns the open response body, which the
     * caller must close. A status other than 200 closes the body first and throws
     * PlaybackException with code 3 and the status, so a 404 becomes PlaybackError(3, 404). An
     * IOException from the call becomes code 2 with status -1.
     */
    public static InputStream openStream(HttpClient client, Request request) {
        try {
            HttpCall newCall = client.newCall();
            newCall.setRequest(request);
            HttpResponse execute = newCall.execute();
            // Only exactly 200 counts as success; other 2xx codes such as 206 are rejected too.
            if (execute.statusCode() != 200) {
                androidx.media3.common.util.Util.closeQuietly(execute.body());
                throw new PlaybackException(new PlaybackError(3, execute.statusCode()));
            }
            return execute.body();
        } catch (IOException e) {
            throw new PlaybackException(new PlaybackError(2, -1));
        }
    }

    /**
     * Ordinary failures come back as a TaskBundle rather than as a thrown exception. On success
     * the bundle holds the request, the parsed manifest and the CodecParser that was attached
     * during parsing. On failure the manifest and parser are null and an error is set.
     */
    public static TaskBundle parseResponse(HttpClient client, Request request) {
        try {
            // try-with-resources closes the body once parsing ends, whether it succeeded or threw.
            try (InputStream openStream = openStream(client, request)) {
                String requestedPlayableUrl = request.url;
                ManifestParser parser = new ManifestParser();
                CodecParser codecParser = new CodecParser();
                // The codec parser is attached before parse runs so it takes part in reading this
                // manifest; the same instance is then stored in the bundle.
                parser.codecParser = codecParser;
                DashManifest descriptor = parser.parse(Uri.parse(requestedPlayableUrl), openStream);
                return new TaskBundle(request, descriptor, codecParser, null);
            }
        } catch (PlaybackException playbackException) {
            AnalyticsReporter.logError(playbackException);
            return new TaskBundle(request, null, null, playbackException.error);
        } catch (Exception exception) {
            AnalyticsReporter.logError(exception);
            return new TaskBundle(request, null, null, new PlaybackError(1, -1));
        }

    }

    /**
     * A non-null options field wins and is reported as the error. Otherwise a bundle with a source
     * goes to onLoaded with the extras, and a bundle with neither gets the generic code 1, status
     * -1. The listener gets exactly one callback per call.
     */
    public static void dispatchResult(TaskBundle bundle, ManifestListener listener, NamePair extras) {
        boolean isError = bundle.options != null;
        Request request = bundle.request;
        if(isError)
            listener.onError(request, bundle.options);
        else if(bundle.source != null)
            listener.onLoaded(request, bundle, extras);
        else
            listener.onError(request, new PlaybackError(1, -1));
    }

    /**
     * Checks each table against a hard-coded expected shape, in a fixed order, and stops at the
     * first mismatch. The returned message holds both the expected and the found schema. Success
     * is ValidationResult(true, null). These definitions must stay in step with createTables, or every
     * check after a change will fail.
     */
    public static RoomOpenHelper.ValidationResult verifySchema(SupportSQLiteDatabase database) {
        // The first number in each ColumnInfo is the column's place in the primary key, or 0 when
        // it is not part of the key. It matches createTables: Dependency has PRIMARY
        // KEY(work_spec_id, prerequisite_id), hence 1 and 2. The boolean mirrors NOT NULL.
        HashMap dependencyColumns = new HashMap(2);
        dependencyColumns.put("work_spec_id", new ColumnInfo(1, "work_spec_id", "TEXT", null, true, 1));
        dependencyColumns.put("prerequisite_id", new ColumnInfo(2, "prerequisite_id", "TEXT", null, true, 1));
        HashSet dependencyForeignKeys = new HashSet(2);
        dependencyForeignKeys.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        dependencyForeignKeys.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
        HashSet dependencyIndices = new HashSet(2);
        dependencyIndices.add(new IndexInfo("index_Dependency_work_spec_id", Arrays.asList("work_spec_id"), false));
        dependencyIndices.add(new IndexInfo("index_Dependency_prerequisite_id", Arrays.asList("prerequisite_id"), false));
        TableSchema dependencyExpected = new TableSchema("Dependency", dependencyColumns, dependencyForeignKeys, dependencyIndices);
        // Reads the table's current shape from the live database for the equality test.
        TableSchema dependencyFound = TableSchema.read(database, "Dependency");
        if (!dependencyExpected.equals(dependencyFound)) {
            return new RoomOpenHelper.ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + dependencyExpected + "\n Found:\n" + dependencyFound);
        }
        HashMap workSpecColumns = new HashMap(25);
        workSpecColumns.put("id", new ColumnInfo(1, "id", "TEXT", null, true, 1));
        workSpecColumns.put("state", new ColumnInfo(0, "state", "INTEGER", null, true, 1));
        workSpecColumns.put("worker_class_name", new ColumnInfo(0, "worker_class_name", "TEXT", null, true, 1));
        // Nullable, matching the column that createTables declares without NOT NULL.
        workSpecColumns.put("input_merger_class_name", new ColumnInfo(0, "input_merger_class_name", "TEXT", null, false, 1));
        workSpecColumns.put("input", new ColumnInfo(0, "input", "BLOB", null, true, 1));
        workSpecColumns.put("output", new ColumnInfo(0, "output", "BLOB", null, true, 1));
        workSpecColumns.put("initial_delay", new ColumnInfo(0, "initial_delay", "INTEGER", null, true, 1));
        workSpecColumns.put("interval_duration", new ColumnInfo(0, "interval_duration", "INTEGER", null, true, 1));
        workSpecColumns.put("flex_duration", new ColumnInfo(0, "flex_duration", "INTEGER", null, true, 1));
        workSpecColumns.put("run_attempt_count", new ColumnInfo(0, "run_attempt_count", "INTEGER", null, true, 1));
        workSpecColumns.put("backoff_policy", new ColumnInfo(0, "backoff_policy", "INTEGER", null, true, 1));
        workSpecColumns.put("backoff_delay_duration", new ColumnInfo(0, "backoff_delay_duration", "INTEGER", null, true, 1));
        workSpecColumns.put("period_start_time", new ColumnInfo(0, "period_start_time", "INTEGER", null, true, 1));
        workSpecColumns.put("minimum_retention_duration", new ColumnInfo(0, "minimum_retention_duration", "INTEGER", null, true, 1));
        workSpecColumns.put("schedule_requested_at", new ColumnInfo(0, "schedule_requested_at", "INTEGER", null, true, 1));
        workSpecColumns.put("run_in_foreground", new ColumnInfo(0, "run_in_foreground", "INTEGER", null, true, 1));
        workSpecColumns.put("out_of_quota_policy", new ColumnInfo(0, "out_of_quota_policy", "INTEGER", null, true, 1));
        workSpecColumns.put("required_network_type", new ColumnInfo(0, "required_network_type", "INTEGER", null, false, 1));
        workSpecColumns.put("requires_charging", new ColumnInfo(0, "requires_charging", "INTEGER", null, true, 1));
        workSpecColumns.put("requires_device_idle", new ColumnInfo(0, "requires_device_idle", "INTEGER", null, true, 1));
        workSpecColumns.put("requires_battery_not_low", new ColumnInfo(0, "requires_battery_not_low", "INTEGER", null, true, 1));
        workSpecColumns.put("requires_storage_not_low", new ColumnInfo(0, "requires_storage_not_low", "INTEGER", null, true, 1));
        workSpecColumns.put("trigger_content_update_delay", new ColumnInfo(0, "trigger_content_update_delay", "INTEGER", null, true, 1));
        workSpecColumns.put("trigger_max_content_delay", new ColumnInfo(0, "trigger_max_content_delay", "INTEGER", null, true, 1));
        workSpecColumns.put("content_uri_triggers", new ColumnInfo(0, "content_uri_triggers", "BLOB", null, false, 1));
        // WorkSpec is the table the others reference, and it declares no foreign keys of its own.
        HashSet workSpecForeignKeys = new HashSet(0);
        HashSet workSpecIndices = new HashSet(2);
        workSpecIndices.add(new IndexInfo("index_WorkSpec_schedule_requested_at", Arrays.asList("schedule_requested_at"), false));
        workSpecIndices.add(new IndexInfo("index_WorkSpec_period_start_time", Arrays.asList("period_start_time"), false));
        TableSchema workSpecExpected = new TableSchema("WorkSpec", workSpecColumns, workSpecForeignKeys, workSpecIndices);
        TableSchema workSpecFound = TableSchema.read(database, "WorkSpec");
        if (!workSpecExpected.equals(workSpecFound)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + workSpecExpected + "\n Found:\n" + workSpecFound);
        }
        HashMap workTagColumns = new HashMap(2);
        workTagColumns.put("tag", new ColumnInfo(1, "tag", "TEXT", null, true, 1));
        workTagColumns.put("work_spec_id", new ColumnInfo(2, "work_spec_id", "TEXT", null, true, 1));
        HashSet workTagForeignKeys = new HashSet(1);
        workTagForeignKeys.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        HashSet workTagIndices = new HashSet(1);
        workTagIndices.add(new IndexInfo("index_WorkTag_work_spec_id", Arrays.asList("work_spec_id"), false));
        TableSchema workTagExpected = new TableSchema("WorkTag", workTagColumns, workTagForeignKeys, workTagIndices);
        TableSchema workTagFound = TableSchema.read(database, "WorkTag");
        if (!workTagExpected.equals(workTagFound)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + workTagExpected + "\n Found:\n" + workTagFound);
        }
        HashMap systemIdColumns = new HashMap(2);
        systemIdColumns.put("work_spec_id", new ColumnInfo(1, "work_spec_id", "TEXT", null, true, 1));
        systemIdColumns.put("system_id", new ColumnInfo(0, "system_id", "INTEGER", null, true, 1));
        HashSet systemIdForeignKeys = new HashSet(1);
        systemIdForeignKeys.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        // SystemIdInfo is expected to have no secondary index, so an empty index set is passed;
        // WorkProgress below is built the same way.
        TableSchema systemIdExpected = new TableSchema("SystemIdInfo", systemIdColumns, systemIdForeignKeys, new HashSet(0));
        TableSchema systemIdFound = TableSchema.read(database, "SystemIdInfo");
        if (!systemIdExpected.equals(systemIdFound)) {
            return new RoomOpenHelper.ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + systemIdExpected + "\n Found:\n" + systemIdFound);
        }
        HashMap workNameColumns = new HashMap(2);
        workNameColumns.put("name", new ColumnInfo(1, "name", "TEXT", null, true, 1));
        workNameColumns.put("work_spec_id", new ColumnInfo(2, "work_spec_id", "TEXT", null, true, 1));
        HashSet workNameForeignKeys = new HashSet(1);
        workNameForeignKeys.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        HashSet workNameIndices = new HashSet(1);
        workNameIndices.add(new IndexInfo("index_WorkName_work_spec_id", Arrays.asList("work_spec_id"), false));
        TableSchema workNameExpected = new TableSchema("WorkName", workNameColumns, workNameForeignKeys, workNameIndices);
        TableSchema workNameFound = TableSchema.read(database, "WorkName");
        if (!workNameExpected.equals(workNameFound)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + workNameExpected + "\n Found:\n" + workNameFound);
        }
        HashMap workProgressColumns = new HashMap(2);
        workProgressColumns.put("work_spec_id", new ColumnInfo(1, "work_spec_id", "TEXT", null, true, 1));
        workProgressColumns.put("progress", new ColumnInfo(0, "progress", "BLOB", null, true, 1));
        HashSet workProgressForeignKeys = new HashSet(1);
        workProgressForeignKeys.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        TableSchema workProgressExpected = new TableSchema("WorkProgress", workProgressColumns, workProgressForeignKeys, new HashSet(0));
        TableSchema workProgressFound = TableSchema.read(database, "WorkProgress");
        if (!workProgressExpected.equals(workProgressFound)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + workProgressExpected + "\n Found:\n" + workProgressFound);
        }
        // Preference stands alone, with no foreign keys or indices, and long_value may be null.
        HashMap preferenceColumns = new HashMap(2);
        preferenceColumns.put("key", new ColumnInfo(1, "key", "TEXT", null, true, 1));
        preferenceColumns.put("long_value", new ColumnInfo(0, "long_value", "INTEGER", null, false, 1));
        TableSchema preferenceExpected = new TableSchema("Preference", preferenceColumns, new HashSet(0), new HashSet(0));
        TableSchema preferenceFound = TableSchema.read(database, "Preference");
        if (!preferenceExpected.equals(preferenceFound)) {
            return new RoomOpenHelper.ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + preferenceExpected + "\n Found:\n" + preferenceFound);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Creates the tables, their indices and the identity row. Each statement uses IF NOT EXISTS,
     * so objects already present are left as they are and the method can run on a database that
     * holds part of the schema. Names, types, keys and NOT NULL flags must agree with
     * verifySchema.
     */
    public static void createTables(SupportSQLiteDatabase database) {
        // Dependency links two WorkSpec rows. Both keys cascade, so deleting or changing a
        // WorkSpec id deletes or updates the dependency rows that point at it.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
        // verifySchema expects these columns one by one, so adding or changing a column means
        // updating both methods.
        database.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        // The master table keeps one row, id 42. INSERT OR REPLACE overwrites that row on each run
        // instead of adding a new one, so the stored hash is the one written here.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * wrapped maps each descriptor to an inner map, and the value under DescriptorKeys.DEFAULT_KEY
     * is returned. The result is null when the descriptor has no inner map or the inner map lacks
     * that key. A null descriptor fails the non-null check before the map is read.
     */
    public Object lookupByDescriptor(SerialDescriptor descriptor) {
        DescriptorKey key = DescriptorKeys.DEFAULT_KEY;
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Map map = (Map) ((ConcurrentHashMap) this.wrapped).get(descriptor);
        Object result = null;
        Object value = map != null ? map.get(key) : null;
        if (value != null) {
            result = value;
        }
        return result;
    }

    /**
     * Locks the HashSet only while wrapping it. Collections.unmodifiableSet returns a read-only
     * view, not a copy, so later changes to the set show through and iterating the view takes no
     * lock.
     */
    public Set snapshot() {
        Set unmodifiableSet;
        synchronized ((HashSet) this.wrapped) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) this.wrapped);
        }
        return unmodifiableSet;
    }

    /**
     * Picks the container each role needs: 1 gives the MultiRoleHolder read by build, and 17 a
     * Bundle for the put methods. 18 gives an insertion-ordered LinkedHashMap for createStore and
     * putEntry, 21 a ConcurrentHashMap for lookupByDescriptor, and any other value a HashSet for
     * snapshot.
     */
    public ObjectWrapper(int kind) {
        switch (kind) {
            case 1:
                this.wrapped = new MultiRoleHolder();
                return;
            case 17:
                this.wrapped = new Bundle();
                return;
            case 18:
                this.wrapped = new LinkedHashMap();
                return;
            case 21:
                this.wrapped = new ConcurrentHashMap(1);
                return;
            default:
                this.wrapped = new HashSet();
                return;
        }
    }

    /**
     * Logs first, then posts the exception to the dispatcher's handler as DispatchTask kind 4.
     * With no handler the error is only logged.
     */
    public void onError(Exception exc) {
        Logger.error("Audio sink error", exc);
        EventDispatcher dispatcher = ((AudioOutput) this.wrapped).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            handler.post(new DispatchTask(dispatcher, exc, 4));
        }
    }

    /**
     * Each call lowers pendingCount and returns while the count is still above zero. Only the call
     * that brings it to zero or below builds the combined track list and reports onPrepared.
     */
    public void assembleStreams() {
        StreamAssembler assembler = (StreamAssembler) this.wrapped;
        int pending = assembler.pendingCount - 1;
        assembler.pendingCount = pending;
        if (pending > 0) {
            return;
        }
        // The first pass only counts groups so the array can be sized exactly; results with 2 and
        // 3 groups give an array of 5.
        int trackCount = 0;
        for (FetchResult result : assembler.results) {
            result.ensureReady();
            trackCount += result.tracks.length;
        }
        TrackGroup[] tracks = new TrackGroup[trackCount];
        int trackIndex = 0;
        // The second pass copies groups in result order. In the 2 and 3 example, the first result
        // fills indices 0 and 1 and the second fills 2 to 4.
        for (FetchResult result : assembler.results) {
            result.ensureReady();
            int groupLength = result.tracks.length;
            int groupIndex = 0;
            while (groupIndex < groupLength) {
                result.ensureReady();
                tracks[trackIndex] = result.tracks.get(groupIndex);
                groupIndex++;
                trackIndex++;
            }
        }
        // The combined groups are stored before the callback runs, so onPrepared can read them
        // from the assembler.
        assembler.trackGroups = new PlaylistWrapper(tracks);
        assembler.callback.onPrepared(assembler);
    }

    /**
     * Synchronized on this wrapper, so show and cancel calls through the same wrapper never
     * overlap.
     */
    public synchronized void showNotification(int id, Notification notification) {
        ((NotificationUpdater) this.wrapped).showNotification(id, notification);
    }

    /**
     * The store is given the same LinkedHashMap that putEntry writes into.
     */
    public EntryStore createStore() {
        return new EntryStore((LinkedHashMap) this.wrapped);
    }

    @Override
    public void cancelTask(Loadable loadable) {
        // Stops nothing itself: it hands the assembler back to its callback through
        // onContinueLoading.
        StreamAssembler assembler = (StreamAssembler) this.wrapped;
        assembler.callback.onContinueLoading(assembler);
    }

    /**
     * Cancels with a null tag, so only a notification posted under this id without a tag is
     * removed.
     */
    public synchronized void cancelNotification(int id) {
        ((NotificationUpdater) this.wrapped).compat.notificationManager.cancel(null, id);
    }

    /**
     * Builds a fresh EncoderContext on each call from the held config's encoders and null policy,
     * so no writer state carries over between calls. An IOException is swallowed, and whatever
     * text was written before it is returned, which may be partial or empty.
     */
    public String serializeToString(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            EncoderConfig config = (EncoderConfig) this.wrapped;
            EncoderContext context = new EncoderContext(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            context.add(obj);
            context.finish();
            // Pushes the JSON writer's output into the StringWriter before its text is read.
            context.jsonWriter.flush();
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
    }

    /**
     * Arguments come entry first, key second. Returns the entry previously stored under the key,
     * or null if there was none; a replaced key keeps its original place in iteration order.
     */
    public ConfigEntry putEntry(ConfigEntry entry, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return (ConfigEntry) ((LinkedHashMap) this.wrapped).put(key, entry);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // keyTypes gives the value kind registered for a key. An unregistered key (null) is
        // accepted for any kind, while a registered key must match: 2 for bitmaps, 0 for longs, 1
        // for text, 3 for ratings. A key registered as 0 passed here throws
        // IllegalArgumentException.
        Integer type = (Integer) SubResourceTask.keyTypes.getOrDefault(key, null);
        if (type == null || type.intValue() == 2) {
            ((Bundle) this.wrapped).putParcelable(key, bitmap);
            return;
        }
        throw new IllegalArgumentException(h8_2.k("The ", key, " key cannot be used to put a Bitmap"));
    }

    public void putLong(long value, String key) {
        Integer type = (Integer) SubResourceTask.keyTypes.getOrDefault(key, null);
        if (type == null || type.intValue() == 0) {
            ((Bundle) this.wrapped).putLong(key, value);
            return;
        }
        throw new IllegalArgumentException(h8_2.k("The ", key, " key cannot be used to put a long"));
    }

    public void putRating(String key, StoredRating storedRating) {
        Integer type = (Integer) SubResourceTask.keyTypes.getOrDefault(key, null);
        if (type == null || type.intValue() == 3) {
            // The platform Rating is built once and cached on the StoredRating, so later puts
            // reuse it without converting again.
            if (storedRating.rating == null) {
                if (storedRating.isRated()) {
                    float value = storedRating.value;
                    // Style picks the factory: 1 is heart and 2 is thumb, and both are true only
                    // when the value is exactly 1.0. Styles 3 to 5 are stars, with the style
                    // passed on as the star style, and 6 is percentage. A rated style outside 1 to
                    // 6 leaves rating null, and null is what gets stored.
                    switch (storedRating.style) {
                        case 1:
                            storedRating.rating = Rating.newHeartRating(storedRating.style == 1 ? value == 1.0f : false);
                            break;
                        case 2:
                            storedRating.rating = Rating.newThumbRating(storedRating.style == 2 ? value == 1.0f : false);
                            break;
                        case 3:
                        case 4:
                        case 5:
                            storedRating.rating = Rating.newStarRating(storedRating.style, storedRating.getStarRating());
                            break;
                        case 6:
                            storedRating.rating = Rating.newPercentageRating(storedRating.style == 6 && storedRating.isRated() ? value : -1.0f);
                            break;
                    }
                } else {
                    // An unrated value still keeps its style.
                    storedRating.rating = Rating.newUnratedRating(storedRating.style);
                }
            }
            ((Bundle) this.wrapped).putParcelable(key, storedRating.rating);
            return;
        }
        throw new IllegalArgumentException(h8_2.k("The ", key, " key cannot be used to put a Rating"));
    }

    public void putString(String key, String value) {
        Integer type = (Integer) SubResourceTask.keyTypes.getOrDefault(key, null);
        // String and CharSequence share kind 1, so a key accepted by one is accepted by the other;
        // the String is stored as a CharSequence.
        if (type == null || type.intValue() == 1) {
            ((Bundle) this.wrapped).putCharSequence(key, value);
            return;
        }
        throw new IllegalArgumentException(h8_2.k("The ", key, " key cannot be used to put a String"));
    }

    public void putCharSequence(String key, CharSequence charSequence) {
        Integer type = (Integer) SubResourceTask.keyTypes.getOrDefault(key, null);
        if (type == null || type.intValue() == 1) {
            ((Bundle) this.wrapped).putCharSequence(key, charSequence);
            return;
        }
        throw new IllegalArgumentException(h8_2.k("The ", key, " key cannot be used to put a CharSequence"));
    }

    /**
     * Packs the held HttpClient, the request, the listener and the extras into a new
     * FileTransferTask and runs it on the caller's executor.
     */
    public void startDownload(Request request, ManifestListener listener, NamePair extras, ThreadPoolExecutor threadPoolExecutor) {
        FileTransferTask task = new FileTransferTask(0);
        task.contextRef = ((HttpClient) wrapped);
        task.viewRef = request;
        task.itemRef = listener;
        task.payload = extras;
        task.executeOnExecutor(threadPoolExecutor, new Void[0]);
    }

    /**
     * A failed call leaves the downloader inactive with totalLength -1, the same state the
     * response handler below sets on every failure.
     */
    @Override
    public void Lxb(LD_2 call, IOException exception) {
        ChunkDownloader downloader = (ChunkDownloader) this.wrapped;
        downloader.active = false;
        downloader.totalLength = -1L;
    }

    @Override
    public short readByte() throws IOException {
        // InputStream.read gives 0 to 255, or -1 at the end. The end becomes EndOfStreamException,
        // so any value returned lies in 0 to 255.
        int read = ((InputStream) this.wrapped).read();
        if (read == -1) {
            throw new EndOfStreamException();
        }
        return (short) read;
    }

    @Override
    public void enter(Node node, int depth) {
        // Text nodes are appended to the StringBuilder, and a separating space goes before block
        // elements and br so words from adjacent blocks do not run together.
        if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            String text = textNode.getWholeText();
            StringBuilder builder = (StringBuilder) this.wrapped;
            // Outside whitespace-keeping parents and CDATA, runs of whitespace collapse to one
            // space, and a leading one is dropped when the builder already ends in a space. For
            // example, "  a \n b" after "x " gives "x a b".
            if (!RequestContext.keepsWhitespace(textNode.parent()) && !(textNode instanceof CDataNode)) {
                StringUtil.appendNormalisedWhitespace(builder, text, TextFragment.endsWithSpace(builder));
                return;
            }
            builder.append(text);
            return;
        }
        if (node instanceof Element) {
            Element element = (Element) node;
            StringBuilder builder = (StringBuilder) this.wrapped;
            // No space is added at the very start or after an existing trailing space, so spaces
            // never double.
            if (builder.length() > 0) {
                if ((element.tag().isBlock() || element.tagName().equals("br")) && !TextFragment.endsWithSpace(builder)) {
                    builder.append(' ');
                }
            }
        }
    }

    @Override
    public boolean perform(View view) {
        // Closes an open drawer unless its lock mode is 2, DrawerLayout's locked-open mode.
        // Returns true only when it closed the drawer, and false when the drawer was shut or
        // locked open.
        DrawerLayout drawerLayout = (DrawerLayout) this.wrapped;
        if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != 2) {
            drawerLayout.closeDrawer(view, true);
            return true;
        }
        return false;
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // Java evaluates the left operand first, so the first byte is the high one: 0x12 then 0x34
        // gives 0x1234, which is 4660. Both bytes are 0 to 255, so the result stays within 0 to
        // 65535.
        return readByte() << 8 | readByte();
    }

    /**
     * Reports noOutputDevice, which is true only when the ModeSwitchMap entry for the chosen mode
     * is 1. A JSONException from put is ignored and the object is returned anyway.
     */
    public JSONObject buildAudioDeviceInfo(View view) {
        JSONObject info = JsonUtils.create(0, 0, 0, 0);
        UiModeManager uiModeManager = ProgressCalc.uiModeManager;
        boolean noOutputDevice = false;
        int mode = 2;
        // Mode stays 2 unless a UiModeManager exists and the current mode type is 4, the
        // television type, in which case MediaUtils.parserMode is used.
        if (uiModeManager != null) {
            int currentModeType = uiModeManager.getCurrentModeType();
            if (currentModeType != 1 && currentModeType == 4)
                mode = MediaUtils.parserMode;
        }
        switch (ModeSwitchMap.map[IntFlags.ordinal(mode)]) {
            case 1:
                noOutputDevice = true;
                break;
            default:
                break;
        }
        try {
            info.put("noOutputDevice", noOutputDevice);
        } catch (JSONException ignored) {
        }
        return info;
    }

    @Override
    public Object get() {
        // Returns the package name of the Context held by the InstanceFactory; a null name throws
        // NullPointerException instead of being returned.
        String packageName = ((Context) ((InstanceFactory) this.wrapped).instance).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void teardown() {
        // Holds nothing of its own, so nothing is released.
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        // Each call creates a new loader over the ModelCache stored in the holder's target.
        return new HttpGlideUrlLoader((ModelCache) ((MultiRoleHolder) this.wrapped).target);
    }

    @Override
    public Object runInTransaction(BinaryFunction transform, Continuation continuation) {
        // Wraps the caller's function in a TransformStep with a null second argument and returns
        // whatever the DataHolder's runInTransaction returns for it.
        TransformStep step = new TransformStep(transform, null);
        return ((DataHolder) wrapped).runInTransaction(step, continuation);
    }

    @Override
    public long skip(long count) throws IOException {
        // A negative count skips nothing.
        if (count < 0) {
            return 0L;
        }
        long remaining = count;
        while (remaining > 0) {
            InputStream inputStream = (InputStream) this.wrapped;
            // InputStream.skip may return 0 before the end, so a zero or negative result is
            // checked with one read. -1 ends the loop, and any byte counts as one skipped. With
            // count 10, a skip of 4, then 0, then a read that gets a byte leaves 5 to go.
            long skip = inputStream.skip(remaining);
            if (skip <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                remaining--;
            } else {
                remaining -= skip;
            }
        }
        // The number actually skipped, which is less than count only when the stream ended.
        return count - remaining;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // Reports the item as not handled.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // When the overflow menu is showing, the change is reported as the panel closing.
        // Otherwise the callback is asked to prepare panel 0 and, only if it agrees, is told the
        // menu opened under feature 108.
        ToolbarHost host = (ToolbarHost) this.wrapped;
        boolean overflowShowing = host.decor.toolbar.isOverflowMenuShowing();
        Window.Callback callback = host.callback;
        if (overflowShowing) {
            callback.onPanelClosed(108, menu);
            return;
        }
        if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public void exit(Node node, int depth) {
        // After a block element whose next sibling is text or a non-inline element, a space is
        // appended unless one is already last, so "<p>a</p>b" gives "a b" rather than "ab".
        if (node instanceof Element) {
            Element element = (Element) node;
            Node next = node.nextSibling();
            if (element.tag().isBlock() && ((next instanceof TextNode) || ((next instanceof Element) && !((Element) next).tag().isInline()))) {
                StringBuilder builder = (StringBuilder) this.wrapped;
                if (!TextFragment.endsWithSpace(builder)) {
                    builder.append(' ');
                }
            }
        }
    }

    /**
     * Keeps reading until length bytes are in the buffer or the stream ends. A partial read
     * returns the short count, so 60 of 100 bytes before the end gives 60. Only a stream that ends
     * before any byte throws EndOfStreamException, and a length of 0 returns 0 without reading.
     */
    @Override
    public int readFully(int length, byte[] buffer) throws IOException {
        int total = 0;
        int read = 0;
        for (; total < length; total += read) {
            read = ((InputStream) this.wrapped).read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
        }
        if (total == 0 && read == -1) {
            throw new EndOfStreamException();
        }
        return total;
    }

    @Override
    public void Lxb(LD_2 call, IeN response) {
        // A missing response leaves the downloader in the same failure state as a failed call.
        if (response == null) {
            ChunkDownloader downloader = (ChunkDownloader) this.wrapped;
            downloader.active = false;
            downloader.totalLength = -1L;
            return;
        }
        ChunkDownloader downloader = (ChunkDownloader) this.wrapped;
        InputStream stream = null;
        VVE body = null;
        try {
            // ZU decides whether the download goes on; false ends it in the failure state before
            // any body is read.
            downloader.active = response.ZU();
            if (!downloader.active) {
                downloader.active = false;
                downloader.totalLength = -1L;
                return;
            }
            body = response.lc();
            if (downloader.active && body != null) {
                // totalLength is the absolute end position, body length plus startOffset: an
                // offset of 1000 with a 20000-byte body gives 21000.
                downloader.totalLength = body.Lxb() + downloader.startOffset;
                stream = body.lk();
            }
            if (stream == null) {
                return;
            }
            // Bytes gather in an 8192-byte buffer, and each read asks only for the room left.
            // totalRead therefore reaches each multiple of 8192 exactly when the buffer is full,
            // which keeps writes in whole blocks.
            byte[] buffer = new byte[8192];
            long writePosition = downloader.startOffset;
            long totalRead = 0L;
            int buffered = 0;
            while (true) {
                int read = stream.read(buffer, buffered, 8192 - buffered);
                if (read == -1) {
                    break;
                }
                // With a 20000-byte body, writes happen at 8192 and 16384 bytes and at 20000 bytes
                // for the last 3616.
                buffered += read;
                totalRead += read;
                // write out every full block and the final partial block
                boolean flush = totalRead % 8192L == 0L || totalRead == downloader.totalLength - downloader.startOffset;
                downloader.listener.STP();
                downloader.listener.NXR();
                if (flush) {
                    // Seek and write form a pair on the shared RandomAccessFile. Holding the lock
                    // keeps other holders of the same lock from moving the file pointer between
                    // them.
                    synchronized (downloader.lock) {
                        RandomAccessFile output = downloader.output;
                        long position = writePosition;
                        downloader.listener.STP();
                        output.seek(position);
                        output.write(buffer, 0, buffered);
                        // The next block lands right after this one, counting from startOffset.
                        writePosition += buffered;
                        buffered = 0;
                    }
                }
            }
            downloader.listener.NXR();
        } catch (Throwable failure) {
            // Any failure, including one while writing to the file, leaves the downloader inactive
            // with totalLength -1.
            downloader.active = false;
            downloader.totalLength = -1L;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (body != null) {
                    body.close();
                }
                response.close();
                // Completion requires the downloader to still be active and the file on disk to be
                // exactly totalLength bytes long. Errors while closing or completing are
                // swallowed.
                if (downloader.active && downloader.file.length() == downloader.totalLength) {
                    ChunkDownloader.complete(downloader);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
