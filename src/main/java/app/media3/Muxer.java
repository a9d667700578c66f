package app.media3;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import actions.ActionRunner;
import app.media2.MediaFormatException;
import app.media2.UnsupportedFormatException;
import app.model2.LongPair;
import callbacks2.SizeListener;
import track.DefaultStatusProvider;

/**
 * Joins the video and audio sources of a MuxInput into one file with the platform MediaMuxer
 * (WebM for a .webm output, MPEG-4 otherwise): each list is read as one timeline by a
 * SampleExtractor, the tracks of the first source of each become the output tracks, and samples
 * are written in time order across the two. Progress goes to the listener as (done, total):
 * milliseconds when the length is known, finished sources otherwise. Cancelling the signal stops
 * the job; a failed or cancelled job leaves no output file.
 */
public final class Muxer {

    public final SizeListener listener;
    public final CancellationSignal cancelSignal;

    public Muxer(SizeListener listener, CancellationSignal cancelSignal) {
        this.listener = listener;
        this.cancelSignal = cancelSignal;
    }

    /** Writes the joined file to outputPath and returns that path. */
    public String mux(List videoSources, List audioSources, String outputPath, MuxInput input, LongPair config)
            throws IOException, MediaFormatException {
        ProgressState state = new ProgressState();
        state.totalDurationUs = input.totalDurationUs();
        int sourceCount = videoSources.size() + audioSources.size();
        state.listener = () -> reportProgress(state, videoSources.isEmpty(), audioSources.isEmpty(), sourceCount);
        ActionRunner cacheTracker = new ActionRunner(new CacheRefCounter(), 21);
        DefaultStatusProvider trackLoader = new DefaultStatusProvider();

        ArrayList<SampleExtractor> extractors = new ArrayList<>(2);
        if (!videoSources.isEmpty()) {
            extractors.add(new SampleExtractor(videoSources, trackLoader, cacheTracker, state, config, 1));
        }
        if (!audioSources.isEmpty()) {
            extractors.add(new SampleExtractor(audioSources, trackLoader, cacheTracker, state, config, 0));
        }
        int format = outputPath.toLowerCase().endsWith(".webm")
                ? MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM
                : MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4;
        MediaMuxer muxer = new MediaMuxer(outputPath, format);
        boolean done = false;
        try {
            for (SampleExtractor extractor : extractors) {
                // A first open reads the tracks; the mapped reopen starts the timeline over.
                extractor.seekTo(new HashMap());
                HashMap trackIndexMap = new HashMap();
                for (Object track : extractor.tracks) {
                    TrackInfo info = (TrackInfo) track;
                    try {
                        trackIndexMap.put(info.trackIndex, muxer.addTrack(info.format));
                    } catch (IllegalStateException | IllegalArgumentException e) {
                        throw new UnsupportedFormatException(info.format.getString("mime"), e);
                    }
                }
                extractor.seekTo(trackIndexMap);
            }
            muxer.start();
            writeSamples(muxer, extractors);
            muxer.stop();
            done = true;
        } finally {
            for (SampleExtractor extractor : extractors) {
                extractor.release();
            }
            try {
                muxer.release();
            } catch (IllegalStateException ignored) {
                // Releasing a muxer that failed to start can throw; the file is removed below.
            }
            if (!done) {
                new File(outputPath).delete();
            }
        }
        return outputPath;
    }

    /** Writes the sample with the earliest time of all timelines until every one is done. */
    private void writeSamples(MediaMuxer muxer, ArrayList<SampleExtractor> extractors)
            throws IOException, MediaFormatException {
        int count = extractors.size();
        MediaCodec.BufferInfo[] pending = new MediaCodec.BufferInfo[count];
        int[] pendingTrack = new int[count];
        boolean[] finished = new boolean[count];
        while (true) {
            cancelSignal.throwIfCanceled();
            int next = -1;
            for (int i = 0; i < count; i++) {
                if (finished[i]) {
                    continue;
                }
                if (pending[i] == null) {
                    SampleExtractor extractor = extractors.get(i);
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    while (true) {
                        extractor.readSample(info);
                        if (info.size >= 0) {
                            break;
                        }
                        // This source is read to its end: go on with the next one, if any.
                        if (!extractor.cursor.g()) {
                            break;
                        }
                        extractor.moveToNext();
                        if (extractor.extractor == null) {
                            break;
                        }
                    }
                    if (info.size < 0 || extractor.extractor == null) {
                        finished[i] = true;
                        continue;
                    }
                    pending[i] = info;
                    pendingTrack[i] = (Integer) extractor.trackIndexMap.get(extractor.extractor.getSampleTrackIndex());
                }
                if (next == -1 || pending[i].presentationTimeUs < pending[next].presentationTimeUs) {
                    next = i;
                }
            }
            if (next == -1) {
                return;
            }
            SampleExtractor extractor = extractors.get(next);
            ByteBuffer buffer = extractor.sampleBuffer;
            muxer.writeSampleData(pendingTrack[next], buffer, pending[next]);
            pending[next] = null;
            extractor.extractor.advance();
        }
    }

    private void reportProgress(ProgressState state, boolean noVideo, boolean noAudio, int sourceCount) {
        if (state.isTimeBased()) {
            long positionUs;
            if (noVideo) {
                positionUs = state.audioPositionUs;
            } else if (noAudio) {
                positionUs = state.videoPositionUs;
            } else {
                positionUs = Math.min(state.audioPositionUs, state.videoPositionUs);
            }
            listener.onSizeChanged((int) (positionUs / 1000L), (int) (state.totalDurationUs / 1000L));
        } else {
            listener.onSizeChanged((int) (state.audioSourcesDone + state.videoSourcesDone), sourceCount);
        }
    }
}
