/*
 * Handles a view click by the action code fixed at construction. Actions 0 and 1 open store pages
 * for two packages with a referrer naming this app, and 2 and 3 show an OK dialog about public or
 * private storage. Action 4 or any other code toggles the video player held statically by
 * VideoPlayerActivity.
 */
package ads;

import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.view.View;

import app.App;

import app.util3.CommonUtils;

import androidx.media3.exoplayer.ExoPlayer;

import feedback.dialog.FeedbackDialogs;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.R;

import androidx.media3.common.util.Util;

public final class ClickActionListener implements View.OnClickListener {
	public final int action;

	public ClickActionListener(int action) {
		this.action = action;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
		case 0:
			// The referrer is percent-encoded, so it decodes to utm_source=<this
			// package>&utm_campaign=in_house.
			CommonUtils.openPlayStoreLink(view.getContext(), "market://details?id=valnonix.apps.vd&referrer=utm_source%3D" + App.context.getPackageName() + "%26utm_campaign%3Din_house");
			return;
		case 1:
			CommonUtils.openPlayStoreLink(view.getContext(), "market://details?id=valnonix.apps.sr&referrer=utm_source%3D" + App.context.getPackageName() + "%26utm_campaign%3Din_house");
			return;
		case 2:
			// Build.VERSION_CODES.R is API 30; from that level on, the dialog shows the V30
			// wording.
			int msgId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? R.string.selectStorageDialogPublicCardInfoSummaryV30 : R.string.selectStorageDialogPublicCardInfoSummary;
			FeedbackDialogs.createOkDialog(view.getContext(), -1, msgId).show();
			return;
		case 3:
			msgId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? R.string.selectStorageDialogPrivateCardInfoSummaryV30 : R.string.selectStorageDialogPrivateCardInfoSummary;
			FeedbackDialogs.createOkDialog(view.getContext(), -1, msgId).show();
			return;
		default:
			LoudnessEnhancer enhancer = VideoPlayerActivity.loudnessEnhancer;
			ExoPlayer engine;
			engine = VideoPlayerActivity.player;
			
			// pauses a running player, otherwise starts playback
			if (engine != null) {
				// ExoPlayer states 1 (idle) and 4 (ended) map to 1, and buffering and ready map to
				// 0. Only a buffering or ready player that is set to play gets paused; e.g. an
				// ended player with playWhenReady true goes to the play branch.
				int state = engine.getPlaybackState();
				if (state != 1) {
					switch (state) {
					case 4:
						state = 1;
						break;
					default:
						state = 0;
						break;
					}
				}
				if (state == 0 && VideoPlayerActivity.player.getPlayWhenReady()) {
					Util.handlePauseButtonAction(VideoPlayerActivity.player);
				} else {
					VideoPlayerActivity.resumeRequested = true;
					Util.handlePlayButtonAction(VideoPlayerActivity.player);
				}
			}
			return;
		}
	}

	/**
	 * The activity is not stored; this listener works only through the static player of
	 * VideoPlayerActivity.
	 */
	public ClickActionListener(VideoPlayerActivity activity) {
		super();
		this.action = 4;
	}
}
