/*
 * Long-pressing enters scaling mode: the resize mode is forced to 4, the surface's current X scale
 * becomes scaleFactor, the controller is hidden, and the scale is shown as a percentage.
 */
package app.player;

import android.view.View;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;

public final class LongClickListener implements View.OnLongClickListener {
    public final VideoPlayerActivity activity;

    public LongClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        VideoPlayerActivity CPA = activity;

        CPA.isScaling = true;

        if (CPA.playerView.getResizeMode() != 4) {
            CPA.playerView.setResizeMode(4);
        }

        CPA.scaleFactor = CPA.playerView.getVideoSurfaceView().getScaleX();
        CPA.playerView.removeCallbacks(CPA.playerView.hideControllerRunnable);
        CPA.playerView.hideController();
        // The cast truncates, so a scale of 1.234 shows as 123%.
        CPA.playerView.setCustomErrorMessage((int) (CPA.scaleFactor * 100f) + "%");
        CPA.playerView.updateErrorMessage();

        CPA.scaleMessageShown = true;

        CPA.updateControls();

        // Returning true consumes the long press.
        return true;
    }
}
