package text;

import java.util.List;
import java.util.function.Predicate;

import stream.Filter;

import valnonix.apps.vd.R;

/**
 * Builds the labels of the stream-choice dialog ("720p 2.5 Mbps avc1.64001f (no sound)"): parts
 * are separated by one space.
 */
public final class Analytics {

    private Analytics() {
    }

    /** Whether any stream of the list passes check. */
    public static boolean anyMatch(List streams, Predicate check) {
        for (Object stream : streams) {
            if (check.test(stream)) {
                return true;
            }
        }
        return false;
    }

    /** Appends part after a space, or as the first part; an empty part adds nothing. */
    public static void appendPart(StringBuilder builder, String part) {
        if (part == null || part.isEmpty()) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(' ');
        }
        builder.append(part);
    }

    /** Appends the stream's frame rate when showFrameRate and known, and its codecs when showCodecs. */
    public static void appendDetails(StringBuilder builder, Filter stream, boolean showCodecs, boolean showFrameRate) {
        if (showFrameRate && stream.fps > 0) {
            appendPart(builder, stream.fps + "fps");
        }
        if (showCodecs && stream.info != null) {
            appendPart(builder, stream.info.codecs);
        }
    }

    /** Appends the no-sound mark when check passes for the stream. */
    public static void appendLabel(StringBuilder builder, Filter stream, Predicate check) {
        if (check.test(stream)) {
            appendPart(builder, android.support.v4.media.session.b_2.H(R.string.selectMediaListDialogNoSoundLabel));
        }
    }
}
