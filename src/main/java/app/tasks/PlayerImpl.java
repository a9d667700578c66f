package app.tasks;

import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.Renderer;

import app.analytics.AnalyticsReporter;
import app.metrics.PlaybackAnalytics;
import events.Invocable;
import events.ListenerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The state a player keeps on its application thread (the copies of the player internals in
 * DispatchRunnable2, VolumeConsumer, FilterWriter and SwitchableBooleanAction work on it): the
 * published playback state with its masking position, the playlist items, the pending operation
 * acknowledgements and discontinuity, the volume and skip-silence settings, the renderers they are
 * sent to, the listeners told of changes, and the analytics the media-source events go to.
 */
public class PlayerImpl {

    /** Reports playback events to the AnalyticsListeners. */
    public PlaybackAnalytics analytics;
    /** media3's AnalyticsCollector the media-source and DRM events are forwarded to. */
    public Object analyticsListener;
    public final Listeners listeners = new Listeners();
    public final VolumeScaler volumeScaler = new VolumeScaler();
    public final List<Renderer> renderers = new ArrayList<>();
    public final ArrayList mediaSourceHolders = new ArrayList();
    public final Timeline.Period period = new Timeline.Period();
    public final Looper applicationLooper;

    public boolean playWhenReady;
    public float volume = 1.0F;
    public boolean skipSilenceEnabled;
    public int pendingOperationAcks;
    public boolean pendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public PlaybackInfo playbackInfo;
    public int maskingWindowIndex = -1;
    public long maskingPositionMs;

    public PlayerImpl(Looper applicationLooper) {
        this.applicationLooper = applicationLooper;
        this.analytics = new PlaybackAnalytics();
        this.playbackInfo = emptyPlaybackInfo();
    }

    /** The listeners of the player; an event goes to every listener not yet released. */
    public static final class Listeners {
        public final CopyOnWriteArraySet<ListenerHolder> holders = new CopyOnWriteArraySet<>();

        public void add(Player.Listener listener) {
            holders.add(new ListenerHolder(listener));
        }

        public void remove(Player.Listener listener) {
            for (ListenerHolder holder : holders) {
                if (holder.listener.equals(listener)) {
                    holder.release();
                    holders.remove(holder);
                }
            }
        }

        /** Delivers event, flagged with eventFlag (a Player.EVENT_* value), at once. */
        public void sendEvent(int eventFlag, Invocable event) {
            new DispatchRunnable(holders, eventFlag, event, -1).run();
        }
    }

    /** The factor the volume is scaled by before it reaches the renderers (1 at full focus). */
    public static final class VolumeScaler {
        public float factor = 1.0F;
    }

    /** Throws when called from another thread than the player's application thread. */
    public void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread. Current thread: '"
                    + Thread.currentThread().getName() + "', expected thread: '"
                    + applicationLooper.getThread().getName() + "'");
        }
    }

    /** Hands a message (a Renderer.MSG_* type with its payload) to each renderer of trackType. */
    public void sendRendererMessage(int trackType, int messageType, Object payload) {
        for (Renderer renderer : renderers) {
            if (renderer.getTrackType() == trackType) {
                try {
                    renderer.handleMessage(messageType, payload);
                } catch (ExoPlaybackException e) {
                    AnalyticsReporter.logError(e);
                }
            }
        }
    }

    /** Turns skipping silence in the audio on or off; the audio renderers and listeners are told. */
    public void applyFlag(boolean enabled) {
        verifyApplicationThread();
        if (skipSilenceEnabled == enabled) {
            return;
        }
        skipSilenceEnabled = enabled;
        sendRendererMessage(C.TRACK_TYPE_AUDIO, Renderer.MSG_SET_SKIP_SILENCE_ENABLED, enabled);
        listeners.sendEvent(Player.EVENT_SKIP_SILENCE_ENABLED_CHANGED, new SwitchableBooleanAction(enabled, 0));
    }

    /**
     * Applies a play/pause request for reason (a Player.PLAY_WHEN_READY_CHANGE_REASON_* value):
     * playerCommand -1 (do not play, as when the audio becomes noisy) pauses whatever playWhenReady
     * says; listeners hear of a change.
     */
    public void updatePlayback(int playerCommand, int reason, boolean playWhenReady) {
        final boolean play = playWhenReady && playerCommand != -1;
        if (this.playWhenReady == play) {
            return;
        }
        this.playWhenReady = play;
        listeners.sendEvent(Player.EVENT_PLAY_WHEN_READY_CHANGED,
                listener -> ((Player.Listener) listener).onPlayWhenReadyChanged(play, reason));
    }

    /**
     * Back to the state of a new player: no playlist items, an empty timeline, no masked position
     * and nothing pending; listeners hear of the emptied timeline.
     */
    public void reset() {
        verifyApplicationThread();
        mediaSourceHolders.clear();
        pendingOperationAcks = 0;
        pendingDiscontinuity = false;
        maskingWindowIndex = -1;
        maskingPositionMs = 0;
        updatePlaybackInfo(emptyPlaybackInfo(), Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED, false,
                Player.DISCONTINUITY_REASON_REMOVE, C.TIME_UNSET, -1, false);
    }

    /**
     * Publishes newInfo: listeners hear of a changed timeline (with timelineChangeReason) and of a
     * position discontinuity (with discontinuityReason); a maskingWindowIndex other than -1
     * becomes the masked window.
     */
    public void updatePlaybackInfo(PlaybackInfo newInfo, int timelineChangeReason, boolean positionDiscontinuity,
                                   int discontinuityReason, long discontinuityPositionUs, int maskingWindowIndex,
                                   boolean seekProcessed) {
        PlaybackInfo previous = this.playbackInfo;
        this.playbackInfo = newInfo;
        if (maskingWindowIndex != -1) {
            this.maskingWindowIndex = maskingWindowIndex;
        }
        if (!previous.timeline.equals(newInfo.timeline)) {
            final Timeline timeline = newInfo.timeline;
            listeners.sendEvent(Player.EVENT_TIMELINE_CHANGED,
                    listener -> ((Player.Listener) listener).onTimelineChanged(timeline, timelineChangeReason));
        }
        if (positionDiscontinuity) {
            final Player.PositionInfo oldPosition = positionInfo(previous, previous.positionUs);
            final Player.PositionInfo newPosition = positionInfo(newInfo,
                    discontinuityPositionUs == C.TIME_UNSET ? newInfo.positionUs : discontinuityPositionUs);
            listeners.sendEvent(Player.EVENT_POSITION_DISCONTINUITY,
                    listener -> ((Player.Listener) listener).onPositionDiscontinuity(oldPosition, newPosition, discontinuityReason));
        }
    }

    private Player.PositionInfo positionInfo(PlaybackInfo info, long positionUs) {
        Object periodUid = null;
        int periodIndex = C.INDEX_UNSET;
        int windowIndex = maskingWindowIndex == -1 ? 0 : maskingWindowIndex;
        if (!info.timeline.isEmpty() && info.periodId != null) {
            periodUid = info.periodId.periodUid;
            periodIndex = info.timeline.getIndexOfPeriod(periodUid);
            if (periodIndex != C.INDEX_UNSET) {
                windowIndex = info.timeline.getPeriod(periodIndex, period).windowIndex;
            }
        }
        long positionMs = positionUs == C.TIME_UNSET ? maskingPositionMs : positionUs / 1000L;
        return new Player.PositionInfo(null, windowIndex, null, periodUid, periodIndex, positionMs, positionMs,
                C.INDEX_UNSET, C.INDEX_UNSET);
    }

    private static PlaybackInfo emptyPlaybackInfo() {
        return new PlaybackInfo(Timeline.EMPTY, null, C.TIME_UNSET, C.TIME_UNSET);
    }
}
