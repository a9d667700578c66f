/*
 * Treats every scroll change of the attached view as controller interaction and passes it to the
 * activity's onControllerInteraction.
 */
package app.player;

import android.view.View;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final VideoPlayerActivity activity;

    public ScrollChangeListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) { this.activity.onControllerInteraction(); }
}
