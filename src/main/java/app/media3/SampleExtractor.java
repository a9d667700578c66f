/*
 * Reads encoded samples one after another from a non-empty list of PlaybackInfo sources and joins
 * them into one timeline by adding an accumulated offset to each sample time. Each source is
 * opened with a MediaExtractor, either in place or through futures that ExtractorPool prefetches
 * on a fixed thread pool. The usual order is construction, then seekTo to open the first source,
 * then repeated readSample calls; moveToNext switches to the next source when the caller decides
 * to, and release ends use. The fields extractor, tracks, trackIndexMap, lastTimestamps,
 * timeOffsetUs and durationUs carry state across these calls, and ProgressState receives progress
 * updates.
 */
package app.media3;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Build;

import app.analytics.AnalyticsReporter;
import app.media2.MediaFormatException;
import app.media5.PlaybackInfo;
import app.model2.LongPair;

import app.mime.MimeTypes;

import common.Checker;

import com.bumptech.glide.c_2;
import com.google.android.material.datepicker.o_2;

import track.DefaultStatusProvider;

import actions.ActionRunner;

import pairs.SourceGroup;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SampleExtractor {

    /**
     * The constructor, initState and seekTo set a and b to -1; moveToNext throws while b is still
     * -1.
     */
    public final o_2 cursor;
    public final DefaultStatusProvider trackLoader;
    public final ActionRunner cacheTracker;
    public final ProgressTracker sink;
    public MediaExtractor extractor;
    public final ExtractorPool extractorPool;
    /**
     * Added to every sample time. It starts at the first source's presentationOffset and grows by
     * each finished source's duration.
     */
    public long timeOffsetUs;
    /**
     * Once a shifted sample time passes timeOffsetUs + durationUs, the sample is reported as the
     * end of input.
     */
    public long durationUs;
    public ArrayList tracks;
    public final LongPair sampleHook;
    /**
     * A direct buffer reused across sources. It is reallocated only when a new source needs more
     * room, so it never shrinks.
     */
    public ByteBuffer sampleBuffer;
    /**
     * Maps extractor track index to the last presentation time written for that track.
     */
    public HashMap lastTimestamps;
    /**
     * Keys are the current extractor's track indices. seekTo supplies the map and openSource
     * rekeys it on every source change.
     */
    public Map trackIndexMap;

    public SampleExtractor(
            List playbackInfoList,
            DefaultStatusProvider trackLoader,
            ActionRunner cacheTracker,
            ProgressState state,
            LongPair sampleHook,
            int kind
    ) {
        // The sink is built from state and kind, and the pool size comes from ExtractorSettings.
        this(
                playbackInfoList,
                trackLoader,
                cacheTracker,
                createSink(state, kind),
                new ExtractorPool(ExtractorSettings.prefetchCount, ExtractorSettings.threadCount),
                sampleHook
        );
    }

    public SampleExtractor(
            List playbackInfoList,
            DefaultStatusProvider trackLoader,
            ActionRunner cacheTracker,
            ProgressTracker tracker,
            ExtractorPool extractorPool,
            LongPair sampleHook
    ) {
        // With an empty list no first source exists, so the offset and cursor would have nothing
        // to start from.
        if (playbackInfoList.isEmpty()) {
            throw new IllegalArgumentException();
        }
        o_2 newCursor = new o_2();
        newCursor.c = playbackInfoList;
        newCursor.a = -1;
        newCursor.b = -1;
        this.cursor = newCursor;
        this.trackLoader = trackLoader;
        this.cacheTracker = cacheTracker;
        this.sink = tracker;
        this.extractorPool = extractorPool;
        this.sampleHook = sampleHook;
        // Nothing is opened here; the extractor stays null until seekTo or advance runs.
        initState();
    }

    public final void advance() throws IOException, MediaFormatException {
        // Bit 0 of sampleHook.id2 decides whether a failing source is skipped or its exception
        // propagates. In skip mode only MediaFormatException is caught; an IOException still
        // escapes.
        boolean hookEnabled = (sampleHook.id2 & 1) > 0;
        if (hookEnabled) {
            // Sources that fail to open are skipped
            while (cursor.g()) {
                try {
                    openSource();
                    break;
                } catch (MediaFormatException e) {
                    MimeTypes.getFileName(
                            ((PlaybackInfo) cursor.f().first).path
                    );
                    e.getMessage();
                    // The half-opened extractor is closed and cleared before cursor.h() so the
                    // next attempt does not start with it.
                    Checker.closeQuietly(extractor);
                    extractor = null;
                    cursor.h();
                }
            }
        } else if (cursor.g()) {
            openSource();
        }
    }

    public final void openSource() throws IOException, MediaFormatException {
        // The duration is taken from cursor's own entry, while the extractor opens the entry
        // returned by the lookahead built from cursor.
        SourceGroup currentPair = cursor.f();

        MediaExtractor newExtractor;
        try {
            o_2 lookahead = o_2.e(cursor);
            SourceGroup next = lookahead.f();
            ExecutorService executor = (ExecutorService) extractorPool.executor;
            // Sources backed by a data source are opened directly below API 23
            if (executor != null
                    && extractorPool.prefetchCount > 0
                    && !(Build.VERSION.SDK_INT < 23 && next.second != null)) {
                // Removing the future by path means each prefetched extractor is consumed at most
                // once. When no future is pending, the source is opened synchronously.
                Future future = (Future) ((HashMap) extractorPool.pending).remove(
                        ((PlaybackInfo) next.first).path
                );
                extractorPool.verifyPending(future, next);
                if (future != null) {
                    newExtractor = (MediaExtractor) future.get();
                } else {
                    newExtractor = extractorPool.open(next);
                }
                // More sources are queued from the lookahead position so later switches can find
                // ready extractors.
                extractorPool.prefetchAhead(lookahead);
            } else {
                newExtractor = extractorPool.open(next);
            }
        } catch (ExecutionException e) {
            AnalyticsReporter.logError(
                    e
            );

            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IOException();
        } catch (InterruptedException e) {
            throw new IOException();
        }

        extractor = newExtractor;

        // previousTracks is null on the first open after initState, so no remapping happens then.
        ArrayList previousTracks = tracks;
        tracks = trackLoader.readTracks(newExtractor);
        if (previousTracks != null) {
            // Carries per-track state over to the new tracks, matched by MIME type
            Map oldToNewIndex = new HashMap(tracks.size());
            Map oldToTimestamp = new HashMap(tracks.size());
            Iterator tit = previousTracks.iterator();
            while (tit.hasNext()) {
                TrackInfo track1 = (TrackInfo) tit.next();
                Iterator tit2 = tracks.iterator();
                TrackInfo track2 = null;
                while (tit2.hasNext()) {
                    TrackInfo track2_ = (TrackInfo) tit2.next();
                    // The first new track whose mime string matches wins. If an old track has no
                    // match, the switch fails. Example: old audio index 1 mapped to output 0 and
                    // new audio at index 0 gives {0 -> 0}.
                    if (track2_.format.getString(
                            "mime"
                    ).equals(
                            track1.format.getString(
                                    "mime"
                            )
                    )) {
                        track2 = track2_;
                        break;
                    }
                }
                if (track2 == null) {
                    throw new MediaFormatException(null);
                }
                int k = track2.trackIndex;
                // Values are read by the old index, so trackIndexMap and lastTimestamps must
                // already hold entries for every old track.
                oldToNewIndex.put(
                        k,
                        ((Integer) trackIndexMap.get(track1.trackIndex))
                );
                oldToTimestamp.put(
                        k,
                        ((Long) lastTimestamps.get(track1.trackIndex))
                );
            }
            // Both maps are replaced whole, so entries for unmatched new tracks are absent.
            trackIndexMap = oldToNewIndex;
            lastTimestamps = (HashMap) oldToTimestamp;
        }

        // Uses the largest max-input-size among the tracks, or 4_194_304 where a format lacks it.
        // Example: 1_000_000 and a missing key give 4_194_304.
        int maxInputSize = 0;
        Iterator tit3 = tracks.iterator();
        while (tit3.hasNext()) {
            TrackInfo track3 = (TrackInfo) tit3.next();
            maxInputSize = Math.max(
                    maxInputSize,
                    track3.format.containsKey(
                            "max-input-size"
                    )
                            ? track3.format.getInteger(
                            "max-input-size"
                    )
                            : 4_194_304
            );
        }
        if ((((Buffer) sampleBuffer) == null) || ((Buffer) sampleBuffer).capacity() < maxInputSize) {
            sampleBuffer = ByteBuffer.allocateDirect(maxInputSize);
        }
        // This must run after tracks is replaced, because getDuration falls back to reading
        // tracks.
        durationUs = getDuration(currentPair);
        Iterator tit4 = tracks.iterator();
        while (tit4.hasNext()) {
            TrackInfo info = (TrackInfo) tit4.next();
            // Every track is selected so readSampleData returns interleaved samples from all of
            // them.
            extractor.selectTrack(info.trackIndex);
        }
    }

    /**
     * Checked in order: the entry's own duration, then c_2.r(tracks) if any track format has
     * durationUs, then 0 when at most one list entry is uninitialized. Example: three entries with
     * two uninitialized throw MediaFormatException.
     */
    public final long getDuration(SourceGroup sourceGroup) throws MediaFormatException {
        PlaybackInfo playbackInfo = (PlaybackInfo) sourceGroup.first;

        if (playbackInfo.hasDuration()) {
            return playbackInfo.durationUs;
        }
        Iterator it3 = tracks.iterator();
        while (it3.hasNext()) {
            TrackInfo track = (TrackInfo) it3.next();
            if (track.format.containsKey(
                    "durationUs"
            )) {
                return c_2.r(
                        tracks
                );
            }
        }
        List list = (List) cursor.c;
        int unknownCount = 0;
        Iterator it4 = list.iterator();
        while (it4.hasNext()) {
            if (!((PlaybackInfo) it4.next()).initialized) {
                unknownCount++;
            }
        }
        if (unknownCount <= 1) {
            return 0;
        } else {
            throw new MediaFormatException(null);
        }
    }

    public final void seekTo(Map trackIndexMap) throws IOException, MediaFormatException {
        // initState clears tracks, so the advance below opens the first source without remapping,
        // and the given map is installed afterwards.
        initState();
        cursor.a = -1;
        cursor.b = -1;
        cursor.h();
        advance();
        this.trackIndexMap = trackIndexMap;
        // Every mapped track starts at timeOffsetUs, so the pre-API 25 ordering check compares
        // against the source start.
        Map ltMap = new HashMap(this.trackIndexMap.size());
        Iterator its = this.trackIndexMap.keySet().iterator();
        while (its.hasNext()) {
            ltMap.put(
                    (Integer) its.next(),
                    timeOffsetUs
            );
        }
        lastTimestamps = (HashMap) ltMap;
    }

    public final void readSample(MediaCodec.BufferInfo info) throws MediaFormatException {
        MediaExtractor currentExtractor = extractor;
        ByteBuffer currentBuffer = sampleBuffer;
        long absoluteOffsetUs = timeOffsetUs;
        info.offset = 0;
        // Always writes from position 0 of the shared buffer; a size of 0 or less means the
        // extractor has no more data.
        info.size = currentExtractor.readSampleData(currentBuffer, 0);
        if (info.size > 0) {
            // Example: offset 10_000_000 and sample time 500_000 give 10_500_000.
            info.presentationTimeUs = absoluteOffsetUs + currentExtractor.getSampleTime();
            int rawFlags = currentExtractor.getSampleFlags();
            // Extractor sample flags translated to codec buffer flags
            int dataFlags = (rawFlags & 1) > 0
                    ? 1
                    : 0;
            // Bit 4 maps to 8 only on API 26 and above; bit 1 maps to 1 at every level.
            if (Build.VERSION.SDK_INT >= 26 && (rawFlags & 4) > 0) {
                dataFlags |= 8;
            }
            info.flags = dataFlags;
        }
        // End of input is signalled with offset, size and time set to -1 and flags 0. Example:
        // offset 0 and duration 5_000_000 end at a sample at 5_000_001.
        if (info.size <= 0 || info.presentationTimeUs > (absoluteOffsetUs + durationUs)) {
            info.set(
                    -1,
                    -1,
                    -1,
                    0
            );
        } else {
            // Below API 25, a track missing from lastTimestamps or a time going backwards raises
            // MediaFormatException. The second case carries the first track's format.
            if (Build.VERSION.SDK_INT < 25) {
                Long last = (Long) lastTimestamps.get(
                        extractor.getSampleTrackIndex()
                );
                if (last == null) {
                    throw new MediaFormatException(null);
                }
                if (info.presentationTimeUs < last) {
                    throw new MediaFormatException(
                            tracks.size() > 0
                                    ? ((TrackInfo) tracks.get(0)).format
                                    : null
                    );
                }
            }
            // Recorded at every API level, because openSource carries these values across source
            // changes.
            lastTimestamps.put(
                    extractor.getSampleTrackIndex(),
                    info.presentationTimeUs
            );
            ProgressTracker tracker = sink;
            // The tracker keeps the highest time seen. Time-based state gets it as the audio
            // position when kind is 0, otherwise as the video position.
            long maxTimeUs = tracker.maxPresentationTimeUs =
                    Math.max(info.presentationTimeUs, tracker.maxPresentationTimeUs);
            ProgressState state = tracker.state;
            if (state.isTimeBased()) {
                if (tracker.kind == 0) {
                    state.audioPositionUs = maxTimeUs;
                } else {
                    state.videoPositionUs = maxTimeUs;
                }
                state.notifyChanged();
            }
        }
    }

    /**
     * Only the pool and extractor are released; tracks and the buffer stay referenced.
     */
    public final void release() {
        extractorPool.shutdown();
        Checker.closeQuietly(extractor);
        extractor = null;
    }

    public final void initState() {
        Checker.closeQuietly(extractor);
        extractor = null;
        cursor.a = -1;
        cursor.b = -1;
        // The old executor is shut down before a new one replaces it. A fixed pool exists only
        // when both prefetchCount and threadCount are positive; otherwise the executor is null and
        // openSource opens synchronously.
        extractorPool.shutdown();
        ExecutorService newWorker = null;
        int i2 = 0;
        if (extractorPool.prefetchCount > 0 &&
                (i2 = extractorPool.threadCount) > 0) {
            newWorker = Executors.newFixedThreadPool(i2);
        }
        extractorPool.executor = newWorker;
        trackIndexMap = null;
        List sources = (List) cursor.c;
        PlaybackInfo first = sources.size() > 0
                ? (PlaybackInfo) sources.get(0)
                : null;
        // Goes back to the first source's presentationOffset, which drops any offset accumulated
        // from earlier sources.
        timeOffsetUs = first != null
                ? first.presentationOffset
                : 0L;
        durationUs = 0L;
        tracks = null;
        sampleBuffer = null;
    }

    public final void moveToNext() throws IOException, MediaFormatException {
        if (cursor.b == -1) {
            throw new IllegalStateException();
        }
        Checker.closeQuietly(extractor);
        extractor = null;

        if (cursor.g()) {
            PlaybackInfo currentEntry = (PlaybackInfo) cursor.f().first;
            // Reference counts are kept per path. At 1 the file is deleted and its entry removed;
            // for example, 3 becomes 2. A path without a count is left alone.
            CacheRefCounter refCounter = (CacheRefCounter) cacheTracker.target;
            String path = currentEntry.path;
            HashMap refCounts = refCounter.refCounts;
            Integer count = (Integer) refCounts.get(path);
            // The cached file is deleted once its last user is done with it
            if (count != null) {
                if (count == 1) {
                    currentEntry.toFile().delete();
                    refCounts.remove(path);
                } else {
                    refCounts.put(path, count - 1);
                }
            }
            ProgressState state = sink.state;
            // When progress is not time-based, it counts finished sources, split by sink.kind.
            if (!state.isTimeBased()) {
                if (sink.kind == 0) {
                    state.audioSourcesDone += 1L;
                } else {
                    state.videoSourcesDone += 1L;
                }
                state.notifyChanged();
            }
        }
        if (cursor.g()) {
            long totalOffsetUs = timeOffsetUs;
            // Example: offset 0 plus a finished source of 8_000_000 shifts the next source's
            // samples by 8_000_000. The duration is recomputed from the entry rather than read
            // from durationUs.
            timeOffsetUs =
                    totalOffsetUs +
                            getDuration(
                                    cursor.f()
                            );
        }
        // cursor.g() is checked again before each step, since the steps before it may have changed
        // the cursor.
        if (cursor.g()) {
            cursor.h();
        }
        if (cursor.g()) {
            advance();
        }
    }

    private static ProgressTracker createSink(ProgressState state, int kind) {
        // Kind 1 gives a tracker with kind 1. Any other value gives kind 0, which readSample and
        // moveToNext treat as audio.
        switch (kind) {
            case 1 -> {
                ProgressTracker tracker = new ProgressTracker(
                        1
                );
                tracker.state = state;
                return tracker;
            }
            default -> {
                ProgressTracker tracker = new ProgressTracker(
                        0
                );
                tracker.state = state;
                return tracker;
            }
        }
    }
}
