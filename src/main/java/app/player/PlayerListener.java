/*
 * Reacts to Media3 player events for a VideoPlayerActivity by reading and changing that activity's
 * instance fields and its static player state. Three callbacks do work. Errors are sent to source
 * handling, shown, or held for later. The first ready state runs one-time setup: orientation,
 * time-bar stepping, speed, and subtitle and audio tracks from PlaybackSettings. Play and pause
 * changes set screen wake, picture-in-picture actions and controller auto-hide. The player is read
 * through the static VideoPlayerActivity.player, not taken from the callbacks.
 */
package app.player;

import android.media.audiofx.LoudnessEnhancer;

import flags.IntFlags;
import app.settings.PlaybackSettings;
import app.App;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.R;

public final class PlayerListener implements Player.Listener {
    /**
     * Activity whose fields each working callback reads and changes; set once in the constructor.
     */
    public final VideoPlayerActivity activity;

    public PlayerListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        LoudnessEnhancer loudnessEnhancer = VideoPlayerActivity.loudnessEnhancer;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // The loading indicator is hidden for any error, including errors that are not
        // ExoPlaybackException and get no further handling.
        videoPlayerActivity.showLoading(false);
        if (playbackException instanceof ExoPlaybackException) {
            ExoPlaybackException playbackFailure = (ExoPlaybackException) playbackException;
            int type = playbackFailure.type;
            // Type 0 is ExoPlaybackException.TYPE_SOURCE, a failure loading or reading the media,
            // which the activity handles apart from other failure types.
            if (type == 0) {
                videoPlayerActivity.handleSourceError();
            } else if (VideoPlayerActivity.isVisible && VideoPlayerActivity.isActive) {
                videoPlayerActivity.showError(playbackFailure);
            } else {
                // When the activity is not both visible and active, the error is held in
                // pendingError instead of being shown; a later error overwrites an earlier one.
                videoPlayerActivity.pendingError = playbackFailure;
            }
        }
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public final void onIsLoadingChanged(boolean flag) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        long duration = VideoPlayerActivity.player.getDuration();
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // State 3 is Player.STATE_READY; idle, buffering and ended states change nothing here.
        if (state == 3) {
            videoPlayerActivity.isReady = true;
            // pendingInitialSetup is cleared first, so the block below runs only on the first
            // ready state after it was set, not after every rebuffer.
            if (videoPlayerActivity.pendingInitialSetup) {
                videoPlayerActivity.pendingInitialSetup = false;
                PlaybackSettings playbackSettings = videoPlayerActivity.settings;
                int orientationMode = playbackSettings.orientationMode;
                // Orientation mode 3 is replaced by 1 or 2, picked from IntFlags.ordinal of the
                // old value, and saved, so later loads see the resolved mode.
                if (orientationMode == 3) {
                    playbackSettings.orientationMode = IntFlags.ordinal(orientationMode) != 0 ? 1 : 2;
                    App.saveOrientation(videoPlayerActivity, videoPlayerActivity.settings.orientationMode);
                }
                ExoPlayer currentPlayer = VideoPlayerActivity.player;
                Format videoFormat = currentPlayer.getVideoFormat();
                if (videoFormat != null) {
                    // Automatic orientation applies only in mode 1 and only when orientation is
                    // not locked.
                    if (!VideoPlayerActivity.orientationLocked && videoPlayerActivity.settings.orientationMode == 1) {
                        int rotation = videoFormat.rotationDegrees;
                        // A 90 or 270 degree rotation swaps the displayed width and height, so the
                        // comparison below is flipped.
                        if (rotation == 90 || rotation == 270) {
                            rotation = 1;
                        } else {
                            rotation = 0;
                        }
                        int height = videoFormat.height;
                        int width = videoFormat.width;
                        // Example: a 1920x1080 stream with rotation 90 passes the flipped test
                        // (width > height) and requests 7, SCREEN_ORIENTATION_SENSOR_PORTRAIT; the
                        // same stream unrotated requests 6, SENSOR_LANDSCAPE. A square frame
                        // always falls to landscape.
                        if (rotation != 0 ? width > height : height > width) {
                            videoPlayerActivity.setRequestedOrientation(7);
                        } else {
                            videoPlayerActivity.setRequestedOrientation(6);
                        }
                        videoPlayerActivity.applyOrientation();
                    }
                    videoPlayerActivity.applyVideoFormat(videoFormat);
                }
                // -9223372036854775807 is C.TIME_UNSET, an unknown duration, which gets the same
                // 20-step stepping as short media.
                if (duration != -9223372036854775807L) {
                    TimeUnit timeUnit = TimeUnit.MINUTES;
                    // Over 20 minutes each key press seeks one minute; otherwise the bar is split
                    // into 20 steps, so a 10-minute video moves 30 seconds per press.
                    if (duration > timeUnit.toMillis(20L)) {
                        videoPlayerActivity.timeBar.setKeyTimeIncrement(timeUnit.toMillis(1L));
                    } else {
                        videoPlayerActivity.timeBar.setKeyCountIncrement(20);
                    }
                } else {
                    videoPlayerActivity.timeBar.setKeyCountIncrement(20);
                }
                // pendingPlay is consumed once: playback starts and the controller is shown.
                if (videoPlayerActivity.pendingPlay) {
                    videoPlayerActivity.pendingPlay = false;
                    VideoPlayerActivity.player.play();
                    videoPlayerActivity.playerView.showController();
                }
                videoPlayerActivity.showLoading(false);
                float playbackSpeed = videoPlayerActivity.settings.playbackSpeed;
                // Speeds strictly between 0.99 and 1.01 count as normal and are left to the
                // player, so 1.0 is skipped while 0.99 and 1.25 are applied.
                if (playbackSpeed <= 0.99f || playbackSpeed >= 1.01f) {
                    VideoPlayerActivity.player.setPlaybackSpeed(playbackSpeed);
                }
                PlaybackSettings playbackSettings2 = videoPlayerActivity.settings;
                String subtitleTrack = playbackSettings2.subtitleTrack;
                String audioTrack = playbackSettings2.audioTrack;
                // The stored subtitle value "#none" stops automatic selection of text tracks
                // flagged default or forced (selection flags 1 and 2).
                if ("#none".equals(subtitleTrack)) {
                    DefaultTrackSelector trackSelector = videoPlayerActivity.trackSelector;
                    // Without a track selector the method returns here, so no subtitle or audio
                    // override is applied either.
                    if (trackSelector == null) {
                        return;
                    }
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();
                    parametersBuilder.setIgnoredTextSelectionFlags(3);
                    trackSelector.setParameters(parametersBuilder.build());
                }
                TrackSelectionOverride trackSelectionOverride = null;
                TrackSelectionOverride subtitleOverride = null;
                // Type 3 is C.TRACK_TYPE_TEXT and 1 is C.TRACK_TYPE_AUDIO; either lookup may give
                // null when no matching group is found.
                TrackGroup track = VideoPlayerActivity.findTrackGroup(3, subtitleTrack);
                TrackGroup track2 = VideoPlayerActivity.findTrackGroup(1, audioTrack);
                TrackSelectionParameters.Builder trackOverrides = new TrackSelectionParameters.Builder(videoPlayerActivity);
                ArrayList arrayList = new ArrayList();
                // Index 0 makes each override pick the first track of its group; both overrides
                // share this list.
                arrayList.add(0);
                if (track != null) {
                    trackSelectionOverride = new TrackSelectionOverride(track, arrayList);
                    subtitleOverride = trackSelectionOverride;
                    trackOverrides.addOverride(trackSelectionOverride);
                }
                // After this step trackSelectionOverride holds the audio override when an audio
                // group was found, and otherwise still holds the subtitle one.
                if (track2 != null) {
                    trackSelectionOverride = new TrackSelectionOverride(track2, arrayList);
                    trackOverrides.addOverride(trackSelectionOverride);
                }
                // Each override built reaches the player: the subtitle one and the audio one
                // when found.
                ExoPlayer playerEngine = VideoPlayerActivity.player;
                if (playerEngine != null) {
                    DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) playerEngine.getTrackSelectionParameters();
                    parameters.getClass();
                    // Parameters are rebuilt from the player's current ones, so selections other
                    // than these overrides are kept.
                    DefaultTrackSelector.Parameters.Builder trackSelectionParametersBuilder = parameters.buildUpon();
                    if (subtitleOverride != null) {
                        trackSelectionParametersBuilder.setOverrideForType(subtitleOverride);
                    }
                    // setOverrideForType replaces any override of the same track type, so when no
                    // audio group exists the subtitle override set twice still leaves a single
                    // text override.
                    if (trackSelectionOverride != null) {
                        trackSelectionParametersBuilder.setOverrideForType(trackSelectionOverride);
                    }
                    VideoPlayerActivity.player.setTrackSelectionParameters(trackSelectionParametersBuilder.build());
                }
            }
        }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // The screen is kept awake only while media is actually playing, not while paused or
        // buffering.
        videoPlayerActivity.playerView.setKeepScreenOn(isPlaying);
        // Picture-in-picture actions show pause while playing and play while not, passing the
        // action numbers through to the activity.
        if (App.isPipSupported(videoPlayerActivity)) {
            if (isPlaying) {
                videoPlayerActivity.updatePictureInPictureActions(R.drawable.video_player_pause, R.string.exo_controls_pause_description, 2, 2);
            } else {
                videoPlayerActivity.updatePictureInPictureActions(R.drawable.video_player_play_arrow, R.string.exo_controls_play_description, 1, 1);
            }
        }
        // With keepControllerVisible set, the controller timeout is left untouched whether playing
        // or not.
        if (!videoPlayerActivity.keepControllerVisible) {
            if (isPlaying) {
                // The short 1166 ms timeout serves a single play start: the flag is cleared and
                // shortControllerTimeoutUsed is set, so later starts use 3500 ms.
                if (VideoPlayerActivity.useShortControllerTimeout) {
                    videoPlayerActivity.playerView.setControllerShowTimeoutMs(1166);
                    VideoPlayerActivity.useShortControllerTimeout = false;
                    VideoPlayerActivity.shortControllerTimeoutUsed = true;
                } else {
                    videoPlayerActivity.playerView.setControllerShowTimeoutMs(3500);
                }
            } else {
                // A timeout of -1 keeps the controller on screen while not playing.
                videoPlayerActivity.playerView.setControllerShowTimeoutMs(-1);
            }
        }
        if (!isPlaying) {
            // playbackStarted is reset on each stop or pause; nothing in this listener sets it
            // back to true.
            VideoPlayerActivity.playbackStarted = false;
        }
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo cues) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onLoadingChanged(boolean flag) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }
}
