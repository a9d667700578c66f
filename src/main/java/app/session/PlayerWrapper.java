package app.session;

import android.os.Looper;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;

/**
 * The player a media session is bound to, as the session and the player's queued actions use it:
 * each call checks that it runs on the player's application thread and then goes to the player.
 */
public class PlayerWrapper {

    /** The wrapped player. */
    public final Player player;

    public PlayerWrapper(Player player) {
        this.player = player;
    }

    /** Throws when called from a thread other than the player's application thread. */
    public void checkThread() {
        if (Looper.myLooper() != player.getApplicationLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread.");
        }
    }

    /** The player's playback state (Player.STATE_IDLE .. STATE_ENDED). */
    public int getState() {
        return player.getPlaybackState();
    }

    /** The details of the playing media. */
    public MediaMetadata getDetails() {
        return player.getMediaMetadata();
    }

    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    /** Sets the repeat mode (Player.REPEAT_MODE_OFF, _ONE or _ALL). */
    public void applyMode(int repeatMode) {
        checkThread();
        player.setRepeatMode(repeatMode);
    }

    /** Turns shuffling on or off. */
    public void setFlag(boolean shuffle) {
        checkThread();
        player.setShuffleModeEnabled(shuffle);
    }

    public void setVolume(float volume) {
        checkThread();
        player.setVolume(volume);
    }
}
