package h;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;

import java.util.HashSet;

/**
 * The loudness control of the codecs a player creates (API 35 and up; media3's
 * LoudnessCodecController role): a codec adapter adds its MediaCodec to codecs when the platform
 * controller (if any) accepts it, and tells this object when it releases the codec, so the codec
 * leaves the set and the platform controller.
 */
public class TaskCallback {

    /** The platform android.media.LoudnessCodecController, or null while none is created. */
    public Object loudnessController;
    /** The codecs under loudness control. */
    public final HashSet<MediaCodec> codecs = new HashSet<>();

    /** Drops a released codec from the set and from the platform controller. */
    public void onCodecReleased(MediaCodec codec) {
        if (!codecs.remove(codec) || loudnessController == null) {
            return;
        }
        ((LoudnessCodecController) loudnessController).removeMediaCodec(codec);
    }
}
