/*
 * Each instance plays one role, fixed at construction by the kind code and the constructor used.
 * The roles include a MediaCodec wrapper, an ad-filter front end guarded by a read/write lock, a
 * single-thread executor that runs HttpURLConnection calls and tracks their futures, RecyclerView
 * pre/post layout record stores, an int position map with a list of saved entries, a WorkManager
 * Operation, an MPEG-TS program association table reader, a type registry, gradient stop arrays
 * and a file lock. Methods cast primary and secondary to the types their role expects, so a method
 * works only on a holder built for that role. The executor role has a required call order:
 * submitTask, then wait on the future, then removeFuture, unless cancelPending tears the executor
 * down. One filter holder is shared process-wide through getSharedInstance.
 */
package app.multi;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Surface;
import android.webkit.ServiceWorkerController;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.d_2;
import androidx.activity.j_2;
import androidx.datastore.preferences.protobuf.j1_2;
import androidx.emoji2.text.o_2;
import androidx.emoji2.text.v_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r1_2;
import androidx.recyclerview.widget.v1_2;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.lifecycle.MutableLiveData;

import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.SectionReader;
import b4.PidSource;
import b4.TsDemuxer;
import androidx.media3.extractor.ts.TsPayloadReader;

import adfilter.FilterCache;
import adfilter.FilterSet;
import adfilter.RequestFlags;

import app.media.AsyncCloseInputStream;
import app.media.ChainedCallable;
import app.media.ConnectionTask;

import app.analytics.AnalyticsReporter;
import kotlin.jvm.functions.Function1;
import app.filecopy.FileCopier;
import app.filesystem.FileOperations;
import app.media7.ProgressCalc;
import app.tasks2.TaskEvent;
import app.tasks2.TaskRequest;
import app.tasks2.TaskState;
import app.util3.CommonUtils;
import app.util4.IntPair;
import app.ads.bridge.AdBridge;

import c6.CounterBuffer;
import c6.ReadableSource;

import callbacks2.SizeListener;

import ee.ClassMap;
import ee.ValueBox;

import gating.PendingToken;

import h.TaskCallback;

import h4.HandlerHolder;
import app.stream.PlaybackFailure;

import j6.TypeEntry;

import androidx.core.graphics.PaintCompat;
import k0.RectCache;

import k2.FrameRenderAdapter;
import k2.FrameRenderListener;

import kotlin.reflect.KClass;

import valnonix.apps.vd.R;

import app.config.AdConfig;

import org.chromium.support_lib_boundary.ServiceWorkerControllerBoundaryInterface;

import sg.StateListener;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.Util;

import app.tracks.TrackSelectionParametersBuilder;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import pairs.SourceGroup;

import androidx.media3.common.util.ParsableBitArray;

import l1.TableReader;

import app.shortcuts.ShortcutsAdapter;

import app.callbacks.ParserUtil;

import app.convert.ConvertTask;

import j5.DialogViews;

import http.Request;

import m5.AdRequestConfig;

import pro.ProStatus;

import adblock.FilterResult;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;

import app.data.NamePair;

import media.MediaFile;

import androidx.work.Operation;

import kotlinx.serialization.KSerializer;

import androidx.lifecycle.LiveData;

import xh.ProviderHolder;

import adfilter.FilterEngine;

import mediaload.BitmapLoader;

import app.filecopy.StorageAccess;

import holder.ContextHolder;

import e8.ContextProvider;

import d8.AdConfigHolder;

import d8.ContextBinding;

import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

import androidx.media3.decoder.CryptoInfo;

import a3.ActionAdapter;

import gk.ServiceClient;

import sg.ReportData;

import n2.IdGenerator;

import o6.ErrorHolder;

import w5.BitmapCallback;

import t2.FrameRenderTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Multi-purpose holder; what {@link #primary} and {@link #secondary} contain depends on {@link #kind}.
 */
public final class TypedHolder implements CodecApi, SectionPayloadReader, ReadableSource, Operation, ContextProvider, FileOperations, StateListener, TrackSelectionParametersBuilder, PlaybackFailure, SizeListener, FrameRenderListener, FilterEngine {
    /**
     * Filled lazily by getSharedInstance under the class lock, holding a FilterSet in primary and
     * a ReentrantReadWriteLock in secondary; every later caller gets this same object.
     */
    public static TypedHolder sharedInstance;

    /**
     * Fixed for the object's life. reset, getBinder and the int-argument constructors switch on
     * it, while most other methods simply assume the contents that match their role.
     */
    public final int kind;
    /**
     * Both slots are null after the kind-only constructor, and one of them is null after
     * constructors that set only the other. ensureCapacity, setServiceWorkerClient2,
     * loadCachedBytes, enqueueRequest and getSharedInstance fill or replace them later.
     */
    public Object primary;
    public Object secondary;

    /**
     * Builds blank containers for kinds that start empty. Any kind not listed gets the
     * ViewHolder-keyed record map and the long-keyed holder array that consumePendingCallback,
     * setPostCallback, cancel and removeAndRecycle work on.
     */
    public TypedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                // Kind 7: a single worker thread, so connection calls sent through submitTask run
                // one at a time in submission order. The queue holds the futures not yet removed,
                // so cancelPending can cancel them.
                this.primary = Executors.newFixedThreadPool(1);
                this.secondary = new LinkedBlockingQueue();
                return;
            // Kind 17: the set of TaskRequests handled by enqueueRequest and notifyListenersError;
            // secondary later holds the current request and starts null.
            case 17:
                this.primary = new HashSet();
                return;
            // Kind 26: the names in registration order plus a map from each name to its entry
            // list, used by getListFor and findAssignableValues.
            case 26:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                return;
            case 11:
                this.primary = new MutableLiveData();
                this.secondary = SettableFuture.create();
                // Both fields must be assigned before this call, because onWorkStateChanged writes
                // to them. IN_PROGRESS reaches the LiveData at once and leaves the future pending.
                onWorkStateChanged(Operation.IN_PROGRESS);
                return;
            default:
                this.primary = new SimpleArrayMap();
                this.secondary = new LongSparseArray();
                return;
        }
    }

    /**
     * Both paths keep the serializer factory in primary. Kind 16 gets a ConcurrentHashMap that
     * getBinder fills on demand. Every other kind gets a ClassMap built around this holder, which
     * getBinder reads for kind 15.
     */
    public TypedHolder(int kind, Function1 classInvoker) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.primary = classInvoker;
                this.secondary = new ConcurrentHashMap();
                return;
            default:
                this.primary = classInvoker;
                this.secondary = new ClassMap(this);
                return;
        }
    }

    /**
     * Sets only the kind, so the caller or a lazy method must fill the slots before use. The
     * boolean only tells this signature apart from the others.
     */
    public TypedHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Stores the two values as given. acquireFidLock uses it with kind 27 to keep the channel in
     * primary and the lock in secondary.
     */
    public TypedHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Same effect as the three-value constructor with the arguments in the other order; the
     * boolean is ignored and only tells the signatures apart.
     */
    public TypedHolder(int kind, Object second, Object first, boolean swapped) {
        this.kind = kind;
        this.secondary = second;
        this.primary = first;
    }

    /**
     * Kind 24: the two spans highlightText applies. One is a foreground span in the theme's
     * colorSecondary, the other a StyleSpan of style 1, which is Typeface.BOLD.
     */
    public TypedHolder(Context context) {
        this.kind = 24;
        this.primary = new ForegroundColorSpan(com.google.android.material.color.MaterialColors.getColor(context, R.attr.colorSecondary, "a"));
        this.secondary = new StyleSpan(1);
    }

    /**
     * Kind 1: keeps the framework CryptoInfo next to a pattern of zero encrypted and zero skipped
     * blocks.
     */
    public TypedHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 1;
        this.primary = cryptoInfo;
        this.secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /**
     * Kind 2: hasGlyph reads the glyph checker from secondary; the dialog views go in primary.
     */
    public TypedHolder(DialogViews dialogViews, ProStatus proStatus, androidx.emoji2.text.e_2 glyphChecker) {
        this.kind = 2;
        this.primary = dialogViews;
        this.secondary = glyphChecker;
    }

    /**
     * Kind 14: secondary stays null until the first loadCachedBytes call, so that first call
     * always starts a load.
     */
    public TypedHolder(BitmapLoader resourceLoader) {
        this.kind = 14;
        this.primary = resourceLoader;
    }

    /**
     * Kind 8: only secondary is set, and primary stays null.
     */
    public TypedHolder(ShortcutsAdapter shortcutsAdapter) {
        this.kind = 8;
        this.secondary = shortcutsAdapter;
    }

    /**
     * Kind 6: primary is a 4-byte scratch bit reader that consume refills for each program entry.
     * Secondary is the demuxer whose PID table consume extends.
     */
    public TypedHolder(TsDemuxer tsDemuxer) {
        this.kind = 6;
        this.secondary = tsDemuxer;
        this.primary = new ParsableBitArray(new byte[4], 4);
    }

    /**
     * Kind 25: parallel stop arrays sized from colors. positions must be at least as long, and its
     * elements must be Floats while colors holds Integers, or the loop fails with a cast or index
     * error.
     */
    public TypedHolder(ArrayList colors, ArrayList positions) {
        this.kind = 25;
        int size = colors.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) this.primary)[index] = (Integer) colors.get(index);
            ((float[]) this.secondary)[index] = (Float) positions.get(index);
        }
    }

    /**
     * Two stops, at offsets 0.0 and 1.0.
     */
    public TypedHolder(int startColor, int endColor) {
        this.kind = 25;
        this.primary = new int[]{startColor, endColor};
        this.secondary = new float[]{0.0f, 1.0f};
    }

    /**
     * Three stops, with the center color at offset 0.5.
     */
    public TypedHolder(int startColor, int centerColor, int endColor) {
        this.kind = 25;
        this.primary = new int[]{startColor, centerColor, endColor};
        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Kind 28. On API 35 and up, when a callback is given, the codec is added to the callback's
     * loudness controller if there is one. It joins the callback's codec set when there is no
     * controller or the controller accepted it, and checkState fails if the set already held it.
     * release later undoes this registration through onCodecReleased.
     */
    public TypedHolder(MediaCodec mediaCodec, TaskCallback taskCallback) {
        this.kind = 28;
        this.primary = mediaCodec;
        this.secondary = taskCallback;
        if (Util.SDK_INT >= 35 && taskCallback != null) {
            LoudnessCodecController loudnessController = (LoudnessCodecController) taskCallback.loudnessController;
            if (loudnessController == null || loudnessController.addMediaCodec(mediaCodec)) {
                Assertions.checkState(((HashSet) taskCallback.codecs).add(mediaCodec));
            }
        }
    }

    /**
     * Takes an exclusive lock on "generatefid.lock"; returns null if the lock cannot be obtained.
     */
    public static TypedHolder acquireFidLock(Context context) {
        // The channel must stay open while the lock is held, because closing it drops the lock, so
        // both go into a kind 27 holder for releaseFidLock. channel.lock blocks until no other
        // process holds the file. On any caught failure, whatever was opened is released or closed
        // and null is returned.
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
            return new TypedHolder(27, channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Releases the lock before closing its channel. An IOException from either step is swallowed,
     * and one thrown by release means close is not reached.
     */
    public void releaseFidLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Deletes a whole v_2 span as one unit when no modifier keys are held and the cursor is
     * collapsed. Example: a span over 5..8 with the cursor at 8: backspace (forwardDelete false)
     * deletes 5..8 and returns true. With the cursor at 5, backspace returns false and normal
     * deletion applies.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (!KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Selection positions are -1 when there is no selection, and a non-empty selection is left
        // to normal deletion.
        if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            v_2[] spans = editable.getSpans(selectionStart, selectionEnd, v_2.class);
            if (spans != null && spans.length > 0) {
                for (v_2 span : spans) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    // && binds before ||, so a span matches on a forward delete at its start, a
                    // backward delete at its end, or a cursor strictly inside it in either
                    // direction.
                    if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                            || selectionStart > spanStart && selectionStart < spanEnd) {
                        // Only the first matching span is deleted per key press; the true result
                        // tells the caller the key was handled.
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The method is synchronized, so concurrent first callers cannot build two filter holders. It
     * uses the kind-only constructor and fills both slots before publishing.
     */
    public static synchronized TypedHolder getSharedInstance() {
        if (sharedInstance == null) {
            TypedHolder holder = new TypedHolder(0, false);
            holder.primary = new FilterSet();
            holder.secondary = new ReentrantReadWriteLock();
            sharedInstance = holder;
        }
        return sharedInstance;
    }

    /**
     * Logs every exception. An ExecutionException is rethrown as an unchecked RuntimeException
     * wrapping its cause, or itself when the cause is null. Any other exception, interruption
     * included, returns normally, and the header getters then return null.
     */
    public static void unwrapExecutionException(Exception exception) {
        AnalyticsReporter.logError(exception);
        exception.getMessage();
        if (exception instanceof ExecutionException) {
            throw new RuntimeException(exception.getCause() != null ? exception.getCause() : exception);
        }
    }

    /**
     * The codec methods from here on cast primary to MediaCodec, so they work only on a kind 28
     * holder built by the MediaCodec constructor.
     */
    @Override
    public ByteBuffer getInputBuffer2(int index) {
        return ((MediaCodec) this.primary).getInputBuffer(index);
    }

    @Override
    public ByteBuffer getOutputBuffer2(int index) {
        return ((MediaCodec) this.primary).getOutputBuffer(index);
    }

    @Override
    public void setOutputSurface2(Surface surface) {
        ((MediaCodec) this.primary).setOutputSurface(surface);
    }

    /**
     * The read lock lets lookups run concurrently with one another while excluding anyone holding
     * the write lock of the same ReentrantReadWriteLock. The unlock sits in finally, so the lock
     * is released even when the lookup throws.
     */
    @Override
    public List findEntries(String url, String host) {
        try {
            ((ReentrantReadWriteLock) this.secondary).readLock().lock();
            return ((FilterSet) this.primary).getSelectors(url, host);
        } finally {
            ((ReentrantReadWriteLock) this.secondary).readLock().unlock();
        }
    }

    /**
     * Only looks up: it returns whether FilterSet.findMatch matched, passing filterResult and the
     * flags through, under the shared read lock.
     */
    @Override
    public boolean addEntry(String url, RequestFlags requestFlags, String host, String origin, long options, FilterResult filterResult) {
        try {
            ((ReentrantReadWriteLock) this.secondary).readLock().lock();
            return ((FilterSet) this.primary).findMatch(url, requestFlags, host, origin, options, filterResult);
        } finally {
            ((ReentrantReadWriteLock) this.secondary).readLock().unlock();
        }
    }

    /**
     * Left empty: this reader needs nothing from initialization and does all its work in consume.
     */
    @Override
    public void init(TimestampAdjuster trackSource, androidx.media3.extractor.ExtractorOutput subResourceTask, TsPayloadReader.TrackIdGenerator trackIds) {
    }

    /**
     * Registers a stream for every program PID listed in the section that has none yet.
     */
    @Override
    public void consume(ParsableByteArray data) {
        // Table id 0 marks a program association section; sections with any other table id are
        // ignored.
        if (data.readUnsignedByte() != 0) {
            return;
        }
        // Bit 7 of the next byte is the section syntax indicator. Without it the long header
        // layout read below does not apply.
        if ((data.readUnsignedByte() & 0x80) == 0) {
            return;
        }
        // Skips the rest of the 8-byte long header: the low length byte, the 2-byte stream id, the
        // version byte and the two section number bytes.
        data.skipBytes(6);
        // Each program entry is 4 bytes, so 12 bytes left gives 3 entries. A trailing partial
        // entry is dropped by the integer division.
        int programCount = data.bytesLeft() / 4;
        for (int index = 0; index < programCount; ++index) {
            ParsableBitArray tsHeaderReader = (ParsableBitArray) this.primary;
            data.readBytes(tsHeaderReader.data, 0, 4);
            tsHeaderReader.setPosition(0);
            // Each entry is a 16-bit program number, 3 reserved bits, then a 13-bit PID. Program 0
            // carries the network PID, which is skipped rather than registered.
            int programNumber = tsHeaderReader.readBits(16);
            tsHeaderReader.skipBits(3);
            if (programNumber == 0) {
                tsHeaderReader.skipBits(13);
            } else {
                int pid = tsHeaderReader.readBits(13);
                TsDemuxer tsDemuxer = (TsDemuxer) this.secondary;
                // Only unseen PIDs get a SectionReader, so a repeated table does not replace a
                // reader already collecting data. trackCount counts each PID once.
                if (tsDemuxer.pids.get(pid) == null) {
                    tsDemuxer.pids.put(pid, new SectionReader(new PidSource(tsDemuxer, pid)));
                    tsDemuxer.trackCount++;
                }
            }
        }

        TsDemuxer tsDemuxer = (TsDemuxer) this.secondary;

        // In any demuxer state other than 2, the reader on PID 0 is dropped after this table, so
        // later association sections are not parsed.
        if (tsDemuxer.state != 2) {
            tsDemuxer.pids.remove(0);
        }
    }

    @Override
    public void setParameters2(Bundle bundle) {
        ((MediaCodec) this.primary).setParameters(bundle);
    }

    @Override
    public int dequeueInputBufferIndex() {
        // A zero timeout makes the call return at once, with -1 (INFO_TRY_AGAIN_LATER) when no
        // input buffer is free.
        return ((MediaCodec) this.primary).dequeueInputBuffer(0L);
    }

    @Override
    public int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo) {
        int index;
        // -3 is MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED. Looping past it means callers only see a
        // buffer index or another code such as -1 or -2.
        do {
            index = ((MediaCodec) this.primary).dequeueOutputBuffer(bufferInfo, 0L);
        } while (index == -3);
        return index;
    }

    @Override
    public void setOnFrameRenderedListener2(FrameRenderTarget frameRenderTarget, Handler handler) {
        // Frame-rendered callbacks reach the target through an adapter built with this holder and
        // mode 1, delivered on the given handler.
        FrameRenderAdapter frameRenderAdapter = new FrameRenderAdapter(this, frameRenderTarget, 1);
        ((MediaCodec) this.primary).setOnFrameRenderedListener(frameRenderAdapter, handler);
    }

    @Override
    public MediaFormat getOutputFormat() {
        return ((MediaCodec) this.primary).getOutputFormat();
    }

    /**
     * The offset is fixed at 0, so input data must start at the beginning of the buffer.
     */
    @Override
    public void queueInputBuffer2(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.primary).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void queueSecureInputBuffer2(int index, CryptoInfo cryptoFrame, long presentationTimeUs, int flags) {
        // The media3 crypto data is turned into the framework CryptoInfo before queueing, again at
        // offset 0.
        MediaCodec.CryptoInfo cryptoInfo = cryptoFrame.getFrameworkCryptoInfo();
        ((MediaCodec) this.primary).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
    }

    /**
     * false drops the buffer without rendering it to the surface.
     */
    @Override
    public void releaseOutputBuffer2(int index) {
        ((MediaCodec) this.primary).releaseOutputBuffer(index, false);
    }

    /**
     * The timestamped overload renders the buffer at renderTimeNs, which is on the System.nanoTime
     * clock.
     */
    @Override
    public void releaseOutputBufferAt(int index, long renderTimeNs) {
        ((MediaCodec) this.primary).releaseOutputBuffer(index, renderTimeNs);
    }

    @Override
    public void flush() {
        ((MediaCodec) this.primary).flush();
    }

    @Override
    public void setVideoScalingMode2(int mode) {
        ((MediaCodec) this.primary).setVideoScalingMode(mode);
    }

    @Override
    public void detachOutputSurface2() {
        ((MediaCodec) this.primary).detachOutputSurface();
    }

    /**
     * Records the request through ProgressCalc only while the deleter in secondary reports
     * pending. release runs in every case, so each callback ends by releasing it.
     */
    @Override
    public void handleRequest(Request request, ReportData reportData) {
        if (DownloadFileDeleter.hasPending((DownloadFileDeleter) this.secondary)) {
            ProgressCalc.record("c", request, reportData);
        }
        DownloadFileDeleter.release((DownloadFileDeleter) this.secondary);
    }

    /**
     * Forwards the request to the ServiceClient in primary only while the deleter reports pending.
     * The ActionAdapter carries this holder and code 23, and the deleter is released either way.
     */
    @Override
    public void dispatchTask(Request request, MasterPlaylist batchRequest, NamePair namePair) {
        if (DownloadFileDeleter.hasPending((DownloadFileDeleter) this.secondary)) {
            ((ServiceClient) this.primary).dispatch(request, batchRequest, new ActionAdapter(this, 23));
        }
        DownloadFileDeleter.release((DownloadFileDeleter) this.secondary);
    }

    /**
     * Follows the same pending check and release as the two callbacks above.
     */
    @Override
    public void checkSource(Request request, MediaPlaylist simpleRequest, NamePair namePair) {
        if (DownloadFileDeleter.hasPending((DownloadFileDeleter) this.secondary)) {
            String requestId = request.id;
        }
        DownloadFileDeleter.release((DownloadFileDeleter) this.secondary);
    }

    /**
     * Kind 3 keeps its array and marks every slot -1, so no regrowth is needed, and drops its
     * entry list. Every other kind clears both slots.
     */
    public void reset() {
        switch (this.kind) {
            case 3:
                int[] spans = (int[]) this.primary;
                if (spans != null) {
                    Arrays.fill(spans, -1);
                }
                this.secondary = null;
                return;
            default:
                this.primary = null;
                this.secondary = null;
                return;
        }
    }

    /**
     * Opens count empty slots at position. Example: with length 10, insertGap(3, 2) copies
     * 10-3-2=5 values from 3..7 to 5..9, so the old values at 8 and 9 fall off the end. Slots 3
     * and 4 become -1, and each saved entry with a at 3 or more moves up by 2. Nothing happens
     * when the array is null or position is past its end.
     */
    public void insertGap(int position, int count) {
        int[] spans = (int[]) this.primary;
        if (spans != null && position < spans.length) {
            int end = position + count;
            // Grows the array when position+count reaches its length, so the copy and fill stay in
            // bounds. The array is re-read afterwards because growth replaces primary.
            ensureCapacity(end);
            int[] current = (int[]) this.primary;
            System.arraycopy(current, position, current, end, (current.length - position) - count);
            Arrays.fill((int[]) this.primary, position, end, -1);
            List list = (ArrayList) this.secondary;
            if (list != null) {
                // Each entry's a value is compared with position; those at or past it shift by
                // count, and earlier ones stay.
                for (int index = list.size() - 1; index >= 0; index--) {
                    r1_2 item = (r1_2) ((ArrayList) this.secondary).get(index);
                    int itemPosition = item.a;
                    if (itemPosition >= position) {
                        item.a = itemPosition + count;
                    }
                }
            }
        }
    }

    /**
     * Closes count slots at position. Example: with length 10, deleteRange(2, 3) copies the 5
     * values from 5..9 to 2..6 and sets 7..9 to -1. Entries with a in 2..4 are removed, and those
     * at 5 or more move down by 3.
     */
    public void deleteRange(int position, int count) {
        int[] spans = (int[]) this.primary;
        if (spans == null || position >= spans.length) {
            return;
        }
        int end = position + count;
        // Growth keeps end within the array, so the copy source starting at end is valid. The
        // array is read again because growth replaces it.
        ensureCapacity(end);
        int[] current = (int[]) this.primary;
        System.arraycopy(current, end, current, position, (current.length - position) - count);
        int[] resized = (int[]) this.primary;
        Arrays.fill(resized, resized.length - count, resized.length, -1);
        List list = (ArrayList) this.secondary;
        if (list == null) {
            return;
        }
        // Walking from the end means remove(index) never shifts an entry the loop has yet to
        // visit.
        for (int index = list.size() - 1; index >= 0; index--) {
            r1_2 item = (r1_2) ((ArrayList) this.secondary).get(index);
            int itemPosition = item.a;
            if (itemPosition >= position) {
                if (itemPosition < end) {
                    ((ArrayList) this.secondary).remove(index);
                } else {
                    item.a = itemPosition - count;
                }
            }
        }
    }

    /**
     * Runs the callable on the single worker and blocks for its Integer. On any failure, the
     * stream goes to a new thread running d_2 with code 6 before the error is logged. An
     * IOException cause is rethrown as is, another cause is wrapped in IOException, and an
     * ExecutionException without a cause returns -1. The finally block removes the future, so the
     * queue holds only calls still in progress.
     */
    public int invokeForResult(InputStream inputStream, Callable callable) throws IOException {
        Future future = null;
        try {
            future = submitTask(callable);
            return ((Integer) future.get()).intValue();
        } catch (ExecutionException e) {
            new Thread(new d_2(inputStream, 6)).start();
            AnalyticsReporter.logError(e);
            e.getMessage();
            if (e.getCause() != null) {
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw new IOException(e.getCause());
            }
            return -1;
        } catch (Exception e) {
            new Thread(new d_2(inputStream, 6)).start();
            AnalyticsReporter.logError(e);
            e.getMessage();
            throw new IOException(e);
        } finally {
            if (future != null) {
                removeFuture(future);
            }
        }
    }

    /**
     * Kind 15 reads the ClassMap entry keyed by the value c_2.s gives for type. Every other kind
     * uses the on-demand cache in secondary.
     */
    public KSerializer getBinder(KClass type) {
        switch (this.kind) {
            case 15: {
                Class javaClass = com.bumptech.glide.c_2.s(type);
                return ((ValueBox) ((ClassMap) this.secondary).get(javaClass)).value;
            }
            default: {
                ConcurrentHashMap cache = (ConcurrentHashMap) this.secondary;
                Class javaClass = com.bumptech.glide.c_2.s(type);
                Object box = cache.get(javaClass);
                // If two threads miss at once, both call the factory. putIfAbsent lets only the
                // first box stay, and the later caller returns that stored box, so all callers
                // share one serializer per key.
                if (box == null) {
                    box = new ValueBox((KSerializer) ((Function1) this.primary).invoke(type));
                    Object existing = cache.putIfAbsent(javaClass, box);
                    if (existing != null) {
                        box = existing;
                    }
                }
                return ((ValueBox) box).value;
            }
        }
    }

    /**
     * The holder pairs an activity with a content Uri. This reads the _display_name column, the
     * OpenableColumns name, through CommonUtils.
     */
    public String getDisplayName() {
        return CommonUtils.queryString((ComponentActivity) this.primary, (Uri) this.secondary, "_display_name");
    }

    public Uri getUri() {
        return (Uri) this.secondary;
    }

    /**
     * Reads the _size column for the same Uri through CommonUtils.
     */
    public long getSize() {
        return CommonUtils.queryLong((ComponentActivity) this.primary, (Uri) this.secondary, "_size");
    }

    /**
     * Copies through FileCopier with the given overwrite flag. The StorageAccess comes from the d
     * field of secondary and the parser from primary.
     */
    @Override
    public void copy(File source, File destination, boolean shouldOverwrite) {
        new FileCopier(source, destination, shouldOverwrite, ((ParserUtil) this.primary), (StorageAccess) ((f4.a0_2) this.secondary).d, 0).execute();
    }

    /**
     * The literal is the DocumentsContract directory MIME type. Calling equals on the literal
     * makes a null column value give false.
     */
    public boolean isDirectory() {
        return "vnd.android.document/directory".equals(CommonUtils.queryString((ComponentActivity) this.primary, (Uri) this.secondary, "mime_type"));
    }

    /**
     * The answer is kept in rasterizer.c: 0 means not yet checked, 2 present, 1 missing. Only the
     * first call per rasterizer measures anything, and later calls just read the cached value.
     */
    public boolean hasGlyph(CharSequence sequence, int start, int end, o_2 rasterizer) {
        if (rasterizer.c == 0) {
            androidx.emoji2.text.e_2 glyphChecker = (androidx.emoji2.text.e_2) this.secondary;
            TableReader metadata = rasterizer.c();
            int offset = metadata.offset(8);
            // Reads the 16-bit value stored at metadata field offset 8, or 0 when the field is
            // absent, to compare with the running SDK level.
            short sdkAdded = offset != 0 ? ((ByteBuffer) metadata.buffer).getShort(offset + metadata.position) : (short) 0;
            int sdkInt = Build.VERSION.SDK_INT;
            boolean hasGlyph;
            check:
            {
                // API 23 and up always measures. Lower levels measure only when the stored value
                // is at most the SDK level, and otherwise report missing without measuring.
                if (sdkInt >= 23 || sdkAdded <= sdkInt) {
                    // A per-thread StringBuilder is reused to copy the start..end range, avoiding
                    // an allocation on each call. The loop advances the start parameter itself.
                    ThreadLocal builders = androidx.emoji2.text.e_2.b;
                    if (builders.get() == null) {
                        builders.set(new StringBuilder());
                    }
                    StringBuilder builder = (StringBuilder) builders.get();
                    builder.setLength(0);
                    for (; start < end; start++) {
                        builder.append(sequence.charAt(start));
                    }
                    Paint paint = glyphChecker.a;
                    String text = builder.toString();
                    if (Build.VERSION.SDK_INT >= 23) {
                        hasGlyph = PaintCompat.hasGlyph(paint, text);
                    } else {
                        // Older platforms: compare the text's width and bounds with those of a missing glyph.
                        int length = text.length();
                        // A lone whitespace character counts as present, since it draws nothing to
                        // compare.
                        if (length != 1 || !Character.isWhitespace(text.charAt(0))) {
                            // The fixed two-char reference string sets the width, and later the
                            // bounds, that a text without its own glyph is compared against. The
                            // width of m is the yardstick for multi-codepoint text.
                            float missingWidth = paint.measureText("\udb3f\udffd");
                            float letterWidth = paint.measureText("m");
                            float textWidth = paint.measureText(text);
                            float summedWidth = 0.0F;
                            if (textWidth == 0.0F) {
                                hasGlyph = false;
                            } else {
                                // For text of several code points: if the whole is wider than two
                                // m widths, or at least as wide as its parts drawn one by one, no
                                // single combined glyph was drawn. Example: two 10-wide parts
                                // drawn together at 20 give missing, while 12 passes this check.
                                if (text.codePointCount(0, text.length()) > 1) {
                                    if (textWidth > letterWidth * 2.0F) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                    int next;
                                    for (int index = 0; index < length; index = next) {
                                        next = Character.charCount(text.codePointAt(index)) + index;
                                        summedWidth += paint.measureText(text, index, next);
                                    }
                                    if (textWidth >= summedWidth) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                }
                                // A width equal to the reference's is ambiguous, so the bounds are
                                // compared too, using a per-thread pair of Rects cleared before
                                // reuse. Any other width means a glyph was drawn.
                                if (textWidth == missingWidth) {
                                    ThreadLocal rects = RectCache.rects;
                                    SourceGroup bounds = (SourceGroup) rects.get();
                                    if (bounds == null) {
                                        bounds = new SourceGroup(new Rect(), new Rect());
                                        rects.set(bounds);
                                    } else {
                                        ((Rect) bounds.first).setEmpty();
                                        ((Rect) bounds.second).setEmpty();
                                    }
                                    Rect missingBounds = (Rect) bounds.first;
                                    paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds);
                                    Object textBounds = bounds.second;
                                    paint.getTextBounds(text, 0, length, (Rect) textBounds);
                                    hasGlyph = !missingBounds.equals(textBounds);
                                } else {
                                    hasGlyph = true;
                                }
                            }
                        } else {
                            hasGlyph = true;
                        }
                    }
                } else {
                    hasGlyph = false;
                }
            }
            // Records 2 or 1, so the next call for this rasterizer skips all measuring.
            rasterizer.c = hasGlyph ? 2 : 1;
        }
        return rasterizer.c == 2;
    }

    /**
     * Builds a new ContextBinding on every call, from the holder's context and the config
     * AdRequestConfig.get returns.
     */
    @Override
    public Object get() {
        return new ContextBinding((Context) ((ContextHolder) this.primary).context, (AdConfigHolder) ((AdRequestConfig) this.secondary).get());
    }

    /**
     * A null array is created with length max(position, 10)+1: position 3 gives 11 and position 25
     * gives 26. A full array doubles until it exceeds position, so 11 with position 30 grows to
     * 22, then 44. Every new slot is set to -1 to mean empty.
     */
    public void ensureCapacity(int position) {
        int[] spans = (int[]) this.primary;
        if (spans == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.primary = created;
            Arrays.fill(created, -1);
        } else if (position >= spans.length) {
            int length = spans.length;
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            this.primary = grown;
            System.arraycopy(spans, 0, grown, 0, spans.length);
            int[] current = (int[]) this.primary;
            Arrays.fill(current, spans.length, current.length, -1);
        }
    }

    /**
     * Updates the cache for this url and host under the read lock, then reports whether the cache
     * is ready.
     */
    @Override
    public boolean isAllowed(String url, String host) {
        try {
            ((ReentrantReadWriteLock) this.secondary).readLock().lock();
            FilterSet filterSet = (FilterSet) this.primary;
            filterSet.cache.update(url, host, filterSet.filterLists);
            return filterSet.cache.isReady();
        } finally {
            ((ReentrantReadWriteLock) this.secondary).readLock().unlock();
        }
    }

    /**
     * Returns true when the cache is ready after the update. Otherwise it returns the loaded flag,
     * read under the cache's own monitor so it sees writes made under that monitor.
     */
    @Override
    public boolean hasEntry(String url, String host) {
        try {
            ((ReentrantReadWriteLock) this.secondary).readLock().lock();
            FilterSet filterSet = (FilterSet) this.primary;
            filterSet.cache.update(url, host, filterSet.filterLists);
            if (filterSet.cache.isReady()) {
                return true;
            }
            FilterCache cache = filterSet.cache;
            boolean loaded;
            synchronized (cache) {
                loaded = cache.loaded;
            }
            return loaded;
        } finally {
            ((ReentrantReadWriteLock) this.secondary).readLock().unlock();
        }
    }

    /**
     * Returns the FilterSet's exception selectors for the page, under the same read lock.
     */
    @Override
    public List listEntries(String url, String host) {
        try {
            ((ReentrantReadWriteLock) this.secondary).readLock().lock();
            return ((FilterSet) this.primary).getExceptionSelectors(url, host);
        } finally {
            ((ReentrantReadWriteLock) this.secondary).readLock().unlock();
        }
    }

    /**
     * Each future is queued right after submission. Callers must pass it to removeFuture when
     * done, as the finally blocks here do, or the queue keeps growing. put on an unbounded
     * LinkedBlockingQueue does not wait for space.
     */
    public Future submitTask(Callable callable) throws InterruptedException {
        Future future = ((ExecutorService) this.primary).submit(callable);
        ((LinkedBlockingQueue) this.secondary).put(future);
        return future;
    }

    /**
     * Every request joins the set. Only one arriving while no request is current becomes current:
     * it gets a fresh state from its factory and posts message 1 with a TaskEvent holding a new id
     * from the shared counter, true, the current elapsed time and that state. Later requests wait
     * in the set until notifyListenersError clears secondary.
     */
    public void enqueueRequest(TaskRequest taskRequest) {
        ((HashSet) this.primary).add(taskRequest);
        if ((TaskRequest) this.secondary != null) {
            return;
        }
        this.secondary = taskRequest;
        TaskState requestState = taskRequest.factory.createState();
        taskRequest.state = requestState;
        Handler handler = taskRequest.handler;
        handler.obtainMessage(1, new TaskEvent(IdGenerator.counter.getAndIncrement(), true, SystemClock.elapsedRealtime(), requestState)).sendToTarget();
    }

    /**
     * Takes one stored info out of a record: flag 4 returns b and flag 8 returns c, clearing that
     * bit. Example: flags 12 with flag 4 leaves 8 and returns b; a later call with flag 8 leaves 0
     * and recycles the record. It returns null when the holder or bit is absent, and throws if a
     * set bit other than 4 or 8 is asked for.
     */
    public RecyclerView.ItemAnimator.ItemHolderInfo consumePendingCallback(RecyclerView.ViewHolder boxedPosition, int flag) {
        SimpleArrayMap records = (SimpleArrayMap) this.primary;
        int index = records.indexOfKey(boxedPosition);
        if (index < 0) {
            return null;
        }
        v1_2 record = (v1_2) records.valueAt(index);
        if (record != null) {
            int flags = record.a;
            if ((flags & flag) != 0) {
                int remaining = flags & ~flag;
                record.a = remaining;
                RecyclerView.ItemAnimator.ItemHolderInfo recyclerViewCallbacks;
                if (flag == 4) {
                    recyclerViewCallbacks = record.b;
                } else if (flag == 8) {
                    recyclerViewCallbacks = record.c;
                } else {
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }
                // Mask 12 covers bits 4 and 8. With neither left, the record is removed, wiped and
                // returned to the pool in v1_2.d, so it must not be touched after this.
                if ((remaining & 12) == 0) {
                    records.removeAt(index);
                    record.a = 0;
                    record.b = null;
                    record.c = null;
                    v1_2.d.release(record);
                }
                return recyclerViewCallbacks;
            }
        }
        return null;
    }

    public void removeFuture(Future future) {
        ((LinkedBlockingQueue) this.secondary).remove(future);
    }

    /**
     * Runs ConnectionTask mode 1 on the worker and waits for it. Failures are logged and thrown as
     * an IOException through sneakyThrow, although the method declares no checked exception.
     */
    public void disconnectConnection(HttpURLConnection httpURLConnection) {
        Future future = null;
        try {
            future = submitTask(new ConnectionTask(httpURLConnection, 1));
            future.get();
        } catch (ExecutionException e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            throw sneakyThrow(new IOException(e.getCause() != null ? e.getCause() : e));
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            throw sneakyThrow(new IOException(e));
        } finally {
            if (future != null) {
                removeFuture(future);
            }
        }
    }

    /**
     * Hands the connection to a new thread running d_2 with code 5, then interrupts the worker
     * with shutdownNow. Every queued future is drained and cancelled with interruption. The
     * executor is shut down after this, so later submitTask calls on this holder are rejected.
     */
    public void cancelPending(HttpURLConnection httpURLConnection) {
        new Thread(new d_2(httpURLConnection, 5)).start();
        ((ExecutorService) this.primary).shutdownNow();
        ArrayList pending = new ArrayList(4);
        ((LinkedBlockingQueue) this.secondary).drainTo(pending);
        Iterator it = pending.iterator();
        while (it.hasNext()) {
            ((Future) it.next()).cancel(true);
        }
    }

    /**
     * Runs ConnectionTask mode 2 on the worker. Errors map as in invokeForResult, but no thread is
     * started for a stream.
     */
    public int getResponseCode(HttpURLConnection httpURLConnection) throws IOException {
        Future future = null;
        try {
            future = submitTask(new ConnectionTask(httpURLConnection, 2));
            return ((Integer) future.get()).intValue();
        } catch (ExecutionException e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            if (e.getCause() != null) {
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw new IOException(e.getCause());
            }
            return -1;
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            throw new IOException(e);
        } finally {
            if (future != null) {
                removeFuture(future);
            }
        }
    }

    /**
     * Looks up the header named key on the worker thread. Interruption or any error other than an
     * ExecutionException gives null, and an ExecutionException becomes a RuntimeException.
     */
    public String getHeaderFieldByKey(HttpURLConnection httpURLConnection, String key) {
        Future future = null;
        try {
            future = submitTask(new ChainedCallable(0, httpURLConnection, key));
            return (String) future.get();
        } catch (Exception e) {
            unwrapExecutionException(e);
            return null;
        } finally {
            if (future != null) {
                removeFuture(future);
            }
        }
    }

    public String getHeaderFieldAt(HttpURLConnection httpURLConnection, int index) {
        Future future = null;
        try {
            // The lambda captures index. HttpURLConnection.getHeaderField(int) returns null past
            // the last header, so callers can scan up from 0 until null.
            future = submitTask(() -> httpURLConnection.getHeaderField(index));
            return (String) future.get();
        } catch (Exception e) {
            unwrapExecutionException(e);
            return null;
        } finally {
            if (future != null) {
                removeFuture(future);
            }
        }
    }

    /**
     * Runs ConnectionTask mode 0 and wraps the resulting stream with this holder as its limiter.
     * Unlike getResponseCode, a non-IO cause becomes a RuntimeException, and an ExecutionException
     * with no cause returns null.
     */
    public AsyncCloseInputStream openStream(HttpURLConnection httpURLConnection) throws IOException {
        Future future = null;
        try {
            future = submitTask(new ConnectionTask(httpURLConnection, 0));
            InputStream inputStream = (InputStream) future.get();
            AsyncCloseInputStream stream = new AsyncCloseInputStream();
            stream.stream = inputStream;
            stream.limiter = this;
            return stream;
        } catch (ExecutionException e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            if (e.getCause() != null) {
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw new RuntimeException(e.getCause());
            }
            return null;
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            throw new IOException(e);
        } finally {
            if (future != null) {
                removeFuture(future);
            }
        }
    }

    /**
     * Keeps one cache entry, matched by key content through Arrays.equals. A repeat key returns
     * the earlier future, running or done. A new key replaces the entry and starts ChainedCallable
     * mode 7 on the loader's executor. Example: keys A, A loads once; A, B, A loads three times.
     */
    public ListenableFuture loadCachedBytes(byte[] key) {
        f4.a0_2 cached = (f4.a0_2) this.secondary;
        if (cached != null && (byte[]) cached.c != null && Arrays.equals((byte[]) cached.c, key)) {
            ListenableFuture cacheEntry = (ListenableFuture) ((f4.a0_2) this.secondary).b;
            Assertions.checkNotNull(cacheEntry);
            return cacheEntry;
        }

        BitmapLoader resourceLoader = (BitmapLoader) this.primary;
        ListenableFuture load = resourceLoader.executor.submit(new ChainedCallable(7, resourceLoader, key));
        this.secondary = new f4.a0_2(key, load);
        return load;
    }

    @Override
    public void resetCounter() {
        // Moves position to the end of data while holding the buffer's monitor, so this write is
        // serialized with other code that locks the same buffer.
        CounterBuffer buffer = (CounterBuffer) this.primary;
        synchronized (buffer) {
            buffer.position = buffer.data.length;
        }
    }

    /**
     * When the framework supports the feature, the ServiceWorkerController is fetched once into
     * primary, and a null client clears it. Otherwise WebView must support the feature or
     * UnsupportedOperationException is thrown. The support-library controller is then cached in
     * secondary, and the client is wrapped in a ProviderHolder behind a boundary invocation
     * handler.
     */
    public void setServiceWorkerClient2(AdBridge client) {
        WebViewFeatureInternal featureSupport = WebViewFeatureInternal.SERVICE_WORKER_BASIC_USAGE;
        if (featureSupport.isSupportedByFramework()) {
            if (client == null) {
                if ((ServiceWorkerController) this.primary == null) {
                    this.primary = ServiceWorkerController.getInstance();
                }
                ((ServiceWorkerController) this.primary).setServiceWorkerClient(null);
            } else {
                if ((ServiceWorkerController) this.primary == null) {
                    this.primary = ServiceWorkerController.getInstance();
                }
                ((ServiceWorkerController) this.primary).setServiceWorkerClient(new c5.e_2(client));
            }
        } else {
            if (!featureSupport.isSupportedByWebView()) {
                throw WebViewFeatureInternal.getUnsupportedOperationException();
            }
            if (client == null) {
                if ((ServiceWorkerControllerBoundaryInterface) this.secondary == null) {
                    this.secondary = WebViewGlueCommunicator.getFactory().getServiceWorkerController();
                }
                ((ServiceWorkerControllerBoundaryInterface) this.secondary).setServiceWorkerClient(null);
            } else {
                if ((ServiceWorkerControllerBoundaryInterface) this.secondary == null) {
                    this.secondary = WebViewGlueCommunicator.getFactory().getServiceWorkerController();
                }
                ServiceWorkerControllerBoundaryInterface controller = (ServiceWorkerControllerBoundaryInterface) this.secondary;
                ProviderHolder providerHolder = new ProviderHolder(client);
                controller.setServiceWorkerClient(org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(providerHolder));
            }
        }
    }

    /**
     * -2 is ~1, so this clears only bit 1 of the record's flags. A holder with no record is left
     * alone.
     */
    public void cancel(RecyclerView.ViewHolder boxedPosition) {
        v1_2 record = (v1_2) ((SimpleArrayMap) this.primary).getOrDefault(boxedPosition, null);
        if (record == null) {
            return;
        }
        record.a = record.a & -2;
    }

    /**
     * Shows every child by raising the initial expanded count to the maximum. Removing the
     * runnable before posting means repeated calls leave one refresh queued, not several.
     */
    public void scheduleRefresh(Preference preference) {
        ((PreferenceGroup) this.primary).setInitialExpandedChildrenCount(Integer.MAX_VALUE);
        HandlerHolder holder = (HandlerHolder) this.secondary;
        Handler handler = holder.handler;
        j_2 refreshRunnable = holder.refreshRunnable;
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    /**
     * Takes a pooled record through v1_2.a() when none exists, stores the info in c and sets bit
     * 8. consumePendingCallback with flag 8 returns it later.
     */
    public void setPostCallback(RecyclerView.ViewHolder boxedPosition, RecyclerView.ItemAnimator.ItemHolderInfo recyclerViewCallbacks) {
        SimpleArrayMap records = (SimpleArrayMap) this.primary;
        v1_2 record = (v1_2) records.getOrDefault(boxedPosition, null);
        if (record == null) {
            record = v1_2.a();
            records.put(boxedPosition, record);
        }
        record.c = recyclerViewCallbacks;
        record.a = record.a | 8;
    }

    /**
     * Scans from the end and removes only the first slot whose value is this same holder object,
     * by identity.
     */
    public void removeAndRecycle(RecyclerView.ViewHolder boxedPosition) {
        LongSparseArray changedHolders = (LongSparseArray) this.secondary;
        int index = changedHolders.size() - 1;
        while (index >= 0) {
            if (boxedPosition != changedHolders.valueAt(index)) {
                index--;
                continue;
            }
            // removeAt only marks the slot deleted; the array is compacted later.
            changedHolders.removeAt(index);
            break;
        }

        // The record is wiped and sent back to the pool, as consumePendingCallback does once both
        // info bits are gone.
        v1_2 record = (v1_2) ((SimpleArrayMap) this.primary).remove(boxedPosition);
        if (record != null) {
            record.a = 0;
            record.b = null;
            record.c = null;
            v1_2.d.release(record);
        }
    }

    public PendingToken updateAcquireFence(Runnable runnable, long minDelayMillis) {
        long defaultInterval = AdConfig.maxCooldownSeconds;
        long fallbackInterval = AdConfig.sessionTimeoutSeconds;
        // Takes the value getLongInRange gives for key ads_interstitial_interval, minus 15,
        // clamped at 0. Example: 60 gives 45 s, or 45000 ms. If minDelayMillis is 60000 the delay
        // becomes 60000, and a config of 10 leaves only minDelayMillis.
        long interval = Math.max(AdConfig.getLongInRange(AdConfig.cooldownSeconds, defaultInterval, fallbackInterval, "ads_interstitial_interval") - 15L, 0L);
        long delay = Math.max(TimeUnit.SECONDS.toMillis(interval), minDelayMillis);
        Handler handler = (Handler) this.primary;
        // The message runs the runnable on this handler with what 0. Its obj is a new
        // PendingToken, and the same object is returned to the caller.
        Message message = Message.obtain(handler, runnable);
        message.what = 0;
        message.obj = new PendingToken();
        handler.sendMessageDelayed(message, delay);
        return (PendingToken) message.obj;
    }

    /**
     * Never overwrites: it copies the file to a sibling name from MimeTypes.uniqueFile in the same
     * folder, with overwrite off. If no unique name can be made, the error is logged and a j1_2 is
     * thrown with the formatted message naming the file.
     */
    @Override
    public void delete(File file) {
        String parent = file.getParent();
        String name = file.getName();
        f4.a0_2 request = (f4.a0_2) this.secondary;
        File uniqueFile;
        try {
            uniqueFile = app.mime.MimeTypes.uniqueFile(parent, name);
        } catch (IOException e) {
            AnalyticsReporter.logError(e);
            String message = String.format(((StorageAccess) request.d).context.getString(R.string.generateUniqueFileErrorMsgFormat), name);
            throw new j1_2(message, 0);
        }
        new FileCopier(file, uniqueFile, false, ((ParserUtil) this.primary), (StorageAccess) request.d, 0).execute();
    }

    /**
     * Synchronized with findAssignableValues on this holder. A name is added to the order list
     * only once. Its list is made on first use and returned live, so callers add entries straight
     * into the map.
     */
    public synchronized List getListFor(String name) {
        List list;
        if (!((ArrayList) this.primary).contains(name)) {
            ((ArrayList) this.primary).add(name);
        }
        list = (List) ((HashMap) this.secondary).get(name);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.secondary).put(name, list);
        }
        return list;
    }

    /**
     * Walks names in registration order. An entry matches when its from type is fromClass or a
     * supertype and its to type is assignable to toClass. Example: an entry from Object to String
     * matches a query of Integer and CharSequence, and adds String once.
     */
    public synchronized ArrayList findAssignableValues(Class fromClass, Class toClass) {
        ArrayList result;
        boolean matches;
        result = new ArrayList();
        for (String name : (ArrayList<String>) this.primary) {
            List list = (List) ((HashMap) this.secondary).get(name);
            if (list != null) {
                for (TypeEntry entry : (List<TypeEntry>) list) {
                    if (entry.from.isAssignableFrom(fromClass) && toClass.isAssignableFrom(entry.to)) {
                        matches = true;
                    } else {
                        matches = false;
                    }
                    if (matches && !result.contains(entry.to)) {
                        result.add(entry.to);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Clearing secondary lets the next enqueueRequest start a new current request. The set is
     * copied and cleared before any callback runs, so a deliverError that enqueues again does not
     * change the collection being walked. The code is 1 for MediaDrm errors and 3 otherwise.
     */
    public void notifyListenersError(Exception error, boolean thrownByMediaDrm) {
        this.secondary = null;
        HashSet requests = (HashSet) this.primary;
        ImmutableList snapshot = ImmutableList.copyOf(requests);
        requests.clear();
        UnmodifiableListIterator it = snapshot.listIterator(0);
        while (it.hasNext()) {
            TaskRequest request = (TaskRequest) it.next();
            request.deliverError(error, thrownByMediaDrm ? 1 : 3);
        }
    }

    public void onWorkStateChanged(Operation.State state) {
        MutableLiveData liveData = (MutableLiveData) this.primary;
        // The state is posted to the main thread for the observers of getState.
        liveData.postValue(state);
        // SUCCESS completes the result future and FAILURE fails it with its throwable. Any other
        // state, such as IN_PROGRESS, only updates the LiveData.
        if (state instanceof Operation.State.SUCCESS) {
            ((SettableFuture) this.secondary).set(state);
            return;
        }
        if (state instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) state;
            ((SettableFuture) this.secondary).setException(failure.getThrowable());
        }
    }

    /** Kind 11: the operation's state as it changes. */
    @Override
    public LiveData getState() {
        return (LiveData) this.primary;
    }

    /** Kind 11: completes with SUCCESS, or fails with the FAILURE's throwable. */
    @Override
    public ListenableFuture getResult() {
        return (ListenableFuture) this.secondary;
    }

    /**
     * Passes the media file in primary and the new dimensions to the ConvertTask in secondary.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        ((ConvertTask) this.secondary).publishItemProgress((MediaFile) this.primary, width, height);
    }

    public void highlightText(TextView textView, IntPair range, String text) {
        // Needs a non-null range with 0 ≤ first ≤ second ≤ text length; any other range shows the
        // plain text. Example: "hello" with range 1..3 styles "el".
        if (range != null && range.second.intValue() >= range.first.intValue() && range.first.intValue() >= 0 && range.second.intValue() >= 0 && range.first.intValue() <= text.length() && range.second.intValue() <= text.length()) {
            SpannableString spannableString = new SpannableString(text);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not
            // take on the style. The same two span objects are reused on every call.
            spannableString.setSpan((ForegroundColorSpan) this.primary, range.first, range.second, 33);
            spannableString.setSpan((StyleSpan) this.secondary, range.first, range.second, 33);
            textView.setText(spannableString);
            return;
        }
        textView.setText(text);
    }

    @Override
    public void release() {
        TaskCallback taskCallback = (TaskCallback) this.secondary;
        MediaCodec mediaCodec = (MediaCodec) this.primary;
        try {
            int sdkInt = Util.SDK_INT;
            // Stops the codec first only on API 30 through 32.
            if (sdkInt >= 30 && sdkInt < 33) {
                mediaCodec.stop();
            }
        } finally {
            // Sits in finally so the loudness unregistration on API 35 and up and the codec
            // release happen even when stop throws.
            if (Util.SDK_INT >= 35 && taskCallback != null) {
                taskCallback.onCodecReleased(mediaCodec);
            }
            mediaCodec.release();
        }
    }

    public void deliverBitmap(Bitmap bitmap, BitmapCallback bitmapCallback) {
        // With no stored error, nothing happens. With one, any bitmap is first handed to the
        // callback, then the IOException is thrown unchecked.
        IOException error = ((ErrorHolder) this.secondary).error;
        if (error != null) {
            if (bitmap != null) {
                bitmapCallback.accept(bitmap);
            }
            throw sneakyThrow(error);
        }
    }

    public boolean canHandle(AdRequestConfig adRequestConfig) {
        // Always returns false, whatever config is passed.
        return false;
    }

    /** Throws a checked exception from a method that does not declare it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception propagates unchanged. Callers
        // write throw sneakyThrow(...) so the compiler sees that path end, since this method never
        // returns.
        throw (T) thrown;
    }
}
