/*
 * Static one-line wrappers over platform audio focus, vibration, MediaPlayer seek and
 * BitmapFactory.Options calls. The class keeps no state, so its methods can be called in any
 * order.
 */
package app.tasks;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.VibrationEffect;

public abstract class AudioApiHelper {

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }

    /**
     * Builds a one-shot vibration lasting 500 ms. -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the
     * device picks the strength.
     */
    public static VibrationEffect createVibrationEffect() {
        return VibrationEffect.createOneShot(500L, -1);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * The second seekTo argument picks the seek mode. Mode 0 is SEEK_PREVIOUS_SYNC, the nearest
     * sync frame at or before the position.
     */
    public static void seekToPreviousSync(MediaPlayer player, long positionMs) {
        player.seekTo(positionMs, 0);
    }

    /**
     * Mode 1 is SEEK_NEXT_SYNC, the nearest sync frame at or after the position.
     */
    public static void seekToNextSync(MediaPlayer player, long positionMs) {
        player.seekTo(positionMs, 1);
    }

    /**
     * Mode 2 is SEEK_CLOSEST_SYNC, the sync frame nearest the position on either side.
     */
    public static void seekToClosestSync(MediaPlayer player, long positionMs) {
        player.seekTo(positionMs, 2);
    }

    /**
     * Mode 3 is SEEK_CLOSEST, which lands on the frame nearest the position even when it is not a
     * sync frame.
     */
    public static void seekToClosest(MediaPlayer player, long positionMs) {
        player.seekTo(positionMs, 3);
    }

    /**
     * Starts a new builder preloaded with the settings of the given request, so one field can be
     * changed without setting the rest again.
     */
    public static AudioFocusRequest.Builder copyAudioFocusRequestBuilder(AudioFocusRequest request) {
        return new AudioFocusRequest.Builder(request);
    }

    /**
     * A null preferred color space leaves the choice of color space to the decoder.
     */
    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    /**
     * outColorSpace and outConfig are written by the decoder. Clearing them drops results left
     * over from an earlier decode on a reused Options object.
     */
    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    // Intentionally does nothing
    public static void noOp() {
    }
}
