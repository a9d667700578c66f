package select;

import java.util.Locale;
import java.util.function.Predicate;

import stream.Filter;

/**
 * Checks on the video streams of an HLS master playlist, by the codecs each declares. Kind 23
 * passes a stream that carries sound (its codecs name an audio codec), kind 24 one that carries
 * no sound; the stream list marks the silent entries only when some entry has sound.
 */
public final class StreamChecks implements Predicate<Object> {

    private static final String[] AUDIO_CODECS = {"mp4a", "ac-3", "ec-3", "opus", "vorbis", "flac", "mp3", "alac", "dtsc"};

    public final int kind;

    public StreamChecks(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object stream) {
        boolean hasSound = hasSound((Filter) stream);
        return kind == 23 ? hasSound : !hasSound;
    }

    private static boolean hasSound(Filter stream) {
        String codecs = stream.info.codecs;
        if (codecs == null || codecs.isEmpty()) {
            return false;
        }
        for (String codec : codecs.toLowerCase(Locale.ROOT).split(",")) {
            String name = codec.trim();
            for (String audio : AUDIO_CODECS) {
                if (name.startsWith(audio)) {
                    return true;
                }
            }
        }
        return false;
    }
}
