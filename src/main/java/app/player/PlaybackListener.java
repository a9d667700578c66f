/*
 * Handles time-bar scrubbing. Start pauses a playing player and snaps seeks to the previous sync
 * frame, each move updates the preview and ticks haptically at marked positions, and stop resumes
 * playback if it had been playing.
 */
package app.player;

import android.view.HapticFeedbackConstants;

import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.ui.TimeBar;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;

public final class PlaybackListener implements TimeBar.OnScrubListener {
    public final VideoPlayerActivity activity;

    public PlaybackListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long position) {
        VideoPlayerActivity CPA = this.activity;
        CPA.updateScrubPosition(position);

        long previousPosition = CPA.lastScrubPosition;

        // A tick fires for each mark crossed or reached in either direction; moving from 9000 to
        // 10500 past a mark at 10000 ticks once, while leaving a position equal to a mark does not
        // tick.
        for (long seekPosition : VideoPlayerActivity.hapticPositions) {
            if ((previousPosition < seekPosition && position >= seekPosition) || (previousPosition > seekPosition && position <= seekPosition)) {
                // Provide a haptic feedback.
                CPA.playerView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            }
        }

        CPA.lastScrubPosition = position;
    }

    @Override
    public final void onScrubStart(TimeBar timeBar, long position) {
        // Without a player the start is ignored, so isScrubbing is not set.
        if (VideoPlayerActivity.player != null) {
            VideoPlayerActivity CPA = this.activity;
            CPA.resumeAfterScrub = VideoPlayerActivity.player.isPlaying();

            if (CPA.resumeAfterScrub) {
                VideoPlayerActivity.player.pause();
            }

            CPA.lastScrubPosition = position;
            CPA.scrubHandled = false;
            CPA.isScrubbing = true;
            CPA.scrubStarted = true;
            // A non-positive timeout keeps the controller shown while scrubbing; the previous seek
            // parameters are kept in savedSeekParameters.
            CPA.playerView.setControllerShowTimeoutMs(-1);
            CPA.savedSeekParameters = VideoPlayerActivity.player.getSeekParameters();
            VideoPlayerActivity.player.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
            CPA.updateScrubPosition(position);
        }
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long position, boolean seeked) {
        VideoPlayerActivity CPA = this.activity;

        CPA.playerView.setCustomErrorMessage(null);

        CPA.isScrubbing = false;

        // Only a scrub that paused playback restores the 3500 ms controller timeout and resumes
        // playback.
        if (CPA.resumeAfterScrub) {
            CPA.resumeAfterScrub = false;
            CPA.playerView.setControllerShowTimeoutMs(3500);

            if (VideoPlayerActivity.player != null) {
                VideoPlayerActivity.player.setPlayWhenReady(true);
            }
        }
    }
}
