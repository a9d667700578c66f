package app.player;

import android.media.audiofx.LoudnessEnhancer;

import app.misc.IntFlags;
import app.settings.PlaybackSettings;
import app.util.App;

import app.tasks.n_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.R;

import q2.i;
import q2.j_2;
import q2.q_2;

import u1.c1_2;
import u1.d0_2;
import u1.d1_2;
import u1.e1_2;
import u1.g0_2;
import u1.h1_2;
import u1.i0_2;
import u1.i1;
import u1.k1_2;
import u1.m0_2;
import u1.n0;
import u1.n1_2;
import u1.o_2;
import u1.p0_2;
import u1.q0_2;
import u1.r0_2;
import u1.s0_2;

/**
 * Listener bound to one activity. Only G, o and P do any work; every other callback is an empty
 * override.
 */
public final class PlayerListener implements r0_2 {
    public final VideoPlayerActivity activity;

    public PlayerListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void D(List list) {
    }

    /**
     * Hides the loading indicator on any failure. For an n_2 failure, type 0 goes to source
     * handling. Other types are shown now if the activity is visible and active, or kept in
     * pendingError otherwise. Any other failure only hides loading.
     */
    @Override
    public final void G(m0_2 playbackException) {
        LoudnessEnhancer loudnessEnhancer = VideoPlayerActivity.loudnessEnhancer;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        videoPlayerActivity.showLoading(false);
        if (playbackException instanceof n_2) {
            n_2 playbackFailure = (n_2) playbackException;
            int type = playbackFailure.j;
            if (type == 0) {
                videoPlayerActivity.handleSourceError();
            } else if (VideoPlayerActivity.isVisible && VideoPlayerActivity.isActive) {
                videoPlayerActivity.showError(playbackFailure);
            } else {
                videoPlayerActivity.pendingError = playbackFailure;
            }
        }
    }

    @Override
    public final void a(int value) {
    }

    @Override
    public final void d(int value) {
    }

    @Override
    public final void h(boolean flag) {
    }

    @Override
    public final void i(g0_2 mediaMetadata) {
    }

    @Override
    public final void k(float volume) {
    }

    /**
     * Acts only on state 3. isReady is set on every such call. The setup block runs once per
     * pendingInitialSetup, and the flag is cleared first so a repeated state 3 skips it.
     */
    @Override
    public final void o(int state) {
        long duration = VideoPlayerActivity.player.M0();
        VideoPlayerActivity videoPlayerActivity = this.activity;
        if (state == 3) {
            videoPlayerActivity.isReady = true;
            if (videoPlayerActivity.pendingInitialSetup) {
                videoPlayerActivity.pendingInitialSetup = false;
                PlaybackSettings playbackSettings = videoPlayerActivity.settings;
                int orientationMode = playbackSettings.orientationMode;
                // Mode 3 is resolved to 1 or 2 once and persisted, so later loads start from the
                // resolved mode.
                if (orientationMode == 3) {
                    playbackSettings.orientationMode = IntFlags.ordinal(orientationMode) != 0 ? 1 : 2;
                    App.saveOrientationMode(videoPlayerActivity, videoPlayerActivity.settings.orientationMode);
                }
                b2.i0_2 currentPlayer = VideoPlayerActivity.player;
                currentPlayer.m1();
                o_2 videoFormat = currentPlayer.P;
                if (videoFormat != null) {
                    if (!VideoPlayerActivity.orientationLocked && videoPlayerActivity.settings.orientationMode == 1) {
                        // A rotation of 90 or 270 swaps the displayed axes, so the width/height
                        // test is inverted. Example: 1920x1080 with rotation 90 displays taller
                        // than wide and requests portrait.
                        int rotation = videoFormat.x_3;
                        if (rotation == 90 || rotation == 270) {
                            rotation = 1;
                        } else {
                            rotation = 0;
                        }
                        int height = videoFormat.v;
                        int width = videoFormat.u;
                        if (rotation != 0 ? width > height : height > width) {
                            // 7 and 6 are Android's SCREEN_ORIENTATION_SENSOR_PORTRAIT and
                            // SCREEN_ORIENTATION_SENSOR_LANDSCAPE. A square frame fails both tests
                            // and gets landscape.
                            videoPlayerActivity.setRequestedOrientation(7);
                        } else {
                            videoPlayerActivity.setRequestedOrientation(6);
                        }
                        videoPlayerActivity.applyOrientation();
                    }
                    videoPlayerActivity.applyVideoFormat(videoFormat);
                }
                // Above 20 minutes, each key press moves one minute. Otherwise, and for this
                // sentinel, the bar is split into 20 steps. Example: a 10-minute clip steps 30
                // seconds per press.
                if (duration != -9223372036854775807L) {
                    TimeUnit timeUnit = TimeUnit.MINUTES;
                    if (duration > timeUnit.toMillis(20L)) {
                        videoPlayerActivity.timeBar.setKeyTimeIncrement(timeUnit.toMillis(1L));
                    } else {
                        videoPlayerActivity.timeBar.setKeyCountIncrement(20);
                    }
                } else {
                    videoPlayerActivity.timeBar.setKeyCountIncrement(20);
                }
                if (videoPlayerActivity.pendingPlay) {
                    videoPlayerActivity.pendingPlay = false;
                    VideoPlayerActivity.player.e();
                    videoPlayerActivity.playerView.d();
                }
                videoPlayerActivity.showLoading(false);
                float playbackSpeed = videoPlayerActivity.settings.playbackSpeed;
                // Speeds within 0.01 of 1.0 are skipped, which leaves the player's current speed
                // untouched.
                if (playbackSpeed <= 0.99f || playbackSpeed >= 1.01f) {
                    VideoPlayerActivity.player.w0(playbackSpeed);
                }
                PlaybackSettings playbackSettings2 = videoPlayerActivity.settings;
                String subtitleTrack = playbackSettings2.subtitleTrack;
                String audioTrack = playbackSettings2.audioTrack;
                if ("#none".equals(subtitleTrack)) {
                    q_2 trackSelector = videoPlayerActivity.trackSelector;
                    // Returning here also skips the audio and subtitle overrides below.
                    if (trackSelector == null) {
                        return;
                    }
                    i parametersBuilder = trackSelector.d();
                    parametersBuilder.v = 3;
                    trackSelector.m(new j_2(parametersBuilder));
                }
                e1_2 trackSelectionOverride = null;
                d1_2 track = VideoPlayerActivity.findTrackGroup(3, subtitleTrack);
                d1_2 track2 = VideoPlayerActivity.findTrackGroup(1, audioTrack);
                h1_2 trackOverrides = new h1_2(videoPlayerActivity);
                ArrayList arrayList = new ArrayList();
                // Index 0 picks the first track of each matched group. Both overrides share this
                // one list.
                arrayList.add(0);
                if (track != null) {
                    trackSelectionOverride = new e1_2(track, arrayList);
                    trackOverrides.A.put(trackSelectionOverride.a, trackSelectionOverride);
                }
                if (track2 != null) {
                    trackSelectionOverride = new e1_2(track2, arrayList);
                    trackOverrides.A.put(trackSelectionOverride.a, trackSelectionOverride);
                }
                // Only the last override built reaches the player: the audio one when found,
                // otherwise the subtitle one.
                b2.i0_2 playerEngine = VideoPlayerActivity.player;
                if (playerEngine != null) {
                    j_2 parameters = (j_2) playerEngine.T();
                    // getClass() throws NullPointerException here if T() returned null.
                    parameters.getClass();
                    i trackSelectionParametersBuilder = new i(parameters);
                    if (trackSelectionOverride != null) {
                        trackSelectionParametersBuilder.h(trackSelectionOverride);
                    }
                    VideoPlayerActivity.player.w(new j_2(trackSelectionParametersBuilder));
                }
            }
        }
    }

    @Override
    public final void p(n0 tracks) {
    }

    /**
     * Keeps the screen on only while playing, and switches the picture-in-picture action between
     * pause and play.
     */
    @Override
    public final void P(boolean isPlaying) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        videoPlayerActivity.playerView.setKeepScreenOn(isPlaying);
        if (App.isPipSupported(videoPlayerActivity)) {
            if (isPlaying) {
                videoPlayerActivity.updatePictureInPictureActions(R.drawable.video_player_pause, R.string.exo_controls_pause_description, 2, 2);
            } else {
                videoPlayerActivity.updatePictureInPictureActions(R.drawable.video_player_play_arrow, R.string.exo_controls_play_description, 1, 1);
            }
        }
        // Unless keepControllerVisible is set, playback hides the controls after 3500 ms. When
        // useShortControllerTimeout is set, it uses 1166 ms once, then clears that flag and sets
        // shortControllerTimeoutUsed. Paused uses -1 instead of a timed hide.
        if (!videoPlayerActivity.keepControllerVisible) {
            if (isPlaying) {
                if (VideoPlayerActivity.useShortControllerTimeout) {
                    videoPlayerActivity.playerView.setControllerShowTimeoutMs(1166);
                    VideoPlayerActivity.useShortControllerTimeout = false;
                    VideoPlayerActivity.shortControllerTimeoutUsed = true;
                } else {
                    videoPlayerActivity.playerView.setControllerShowTimeoutMs(3500);
                }
            } else {
                videoPlayerActivity.playerView.setControllerShowTimeoutMs(-1);
            }
        }
        // Any pause clears playbackStarted; this method never sets it.
        if (!isPlaying) {
            VideoPlayerActivity.playbackStarted = false;
        }
    }

    @Override
    public final void A(i1 cues) {
    }

    @Override
    public final void C(boolean flag) {
    }

    @Override
    public final void M(q0_2 trackSelectionParameters) {
    }

    @Override
    public final void N(u1.c_2 audioAttributes) {
    }

    @Override
    public final void v(p0_2 commands) {
    }

    @Override
    public final void B() {
    }

    @Override
    public final void n(n1_2 metadata) {
    }

    @Override
    public final void s(boolean flag) {
    }

    @Override
    public final void u(g0_2 mediaMetadata) {
    }

    @Override
    public final void z(m0_2 playbackException) {
    }

    @Override
    public final void L(i0_2 playbackParameters) {
    }

    @Override
    public final void e(int reason, s0_2 oldPosition, s0_2 newPosition) {
    }

    @Override
    public final void c(boolean flag) {
    }

    @Override
    public final void m(d0_2 mediaItem, int reason) {
    }

    @Override
    public final void q(k1_2 videoSize) {
    }

    @Override
    public final void b(int value) {
    }

    @Override
    public final void j(int value, boolean flag) {
    }

    @Override
    public final void f(w1.c_2 cueGroup) {
    }

    @Override
    public final void K(int width, int height) {
    }

    @Override
    public final void E(int value, boolean flag) {
    }

    @Override
    public final void I(c1_2 timeline, int reason) {
    }
}
