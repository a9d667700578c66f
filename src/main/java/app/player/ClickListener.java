/*
 * Handles taps on player controls, chosen by action: 0 closes the player, 1 toggles the resize
 * mode, and any other value toggles the saved orientation mode. The latter two show a short
 * message and report the tap through onControllerInteraction.
 */
package app.player;

import android.view.View;

import app.App;

import flags.IntFlags;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.R;

import app.settings.PlaybackSettings;

public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerActivity activity;

    public ClickListener(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VideoPlayerActivity CPA = this.activity;
        switch (this.action) {
            case 0:
                CPA.closePlayer();
                break;
            case 1:
                // Resets the zoom to 1 before switching between resize modes 0 and 4; any mode
                // other than 0 switches back to 0, and the message shows for 1.2 seconds.
                CPA.playerView.setScale(1f);
                if (CPA.playerView.getResizeMode() == 0) {
                    CPA.playerView.setResizeMode(4);
                    App.showMessage(CPA.playerView, CPA.getString(R.string.video_player_resize_crop), 1200L);
                } else {
                    CPA.playerView.setResizeMode(0);
                    App.showMessage(CPA.playerView, CPA.getString(R.string.video_player_resize_fit), 1200L);
                }

                CPA.updateControls();

                CPA.onControllerInteraction();
                break;
            default:
                PlaybackSettings preferences = CPA.settings;

                // Mode 2 is chosen when IntFlags.ordinal gives 0, and 1 otherwise. The mode is
                // saved and applied before the message, which shows for 2.5 seconds with its text
                // picked from the mode.
                if (IntFlags.ordinal(preferences.orientationMode) == 0) {
                    preferences.orientationMode = 2;
                } else {
                    preferences.orientationMode = 1;
                }

                App.saveOrientation(CPA, CPA.settings.orientationMode);

                CPA.applyOrientation();

                int orientation = CPA.settings.orientationMode;
                App.showMessage(CPA.playerView, CPA.getString((orientation == 1) ? R.string.video_player_orientation_video :
                        ((orientation == 2 || orientation == 3) ?
                                R.string.video_player_orientation_system : null)), 2500L);

                CPA.onControllerInteraction();
                break;
        }
    }
}
