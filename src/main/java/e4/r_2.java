package e4;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Media items to hand to a player together with where playback starts (media3 session's
 * MediaItemsWithStartPosition): a the items, b the index of the start item (-1 for none, the
 * player's own position is kept) and c the start position in milliseconds.
 */
public final class r_2 {

    public final ImmutableList<MediaItem> a;
    public final int b;
    public final long c;

    public r_2(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        this.a = ImmutableList.copyOf(mediaItems);
        this.b = startIndex;
        this.c = startIndex == -1 ? C.TIME_UNSET : startPositionMs;
    }
}
