package app.dash;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * One chosen representation of a DASH download, as the download-start intent carries it
 * (MPEG_DASH_PLAYLIST_IDS_PARAM) and as a download_mpeg_dash_playlist_ids row stores it: the
 * index of its adaptation set in the manifest, its representation id, and its format (mime type,
 * codecs, bandwidth, size, frame rate, sample rate). The download finds the representation again
 * in the manifest by these values. Equal infos have equal values.
 */
public class DashPlaylistInfo implements Serializable {
    public final int trackIndex;
    public final String representationId;
    public final String mimeType;
    public final String codecs;
    public final int bandwidth;
    public final int width;
    public final int height;
    public final int frameRate;
    public final int sampleRate;

    public DashPlaylistInfo(int trackIndex, String representationId, String mimeType, String codecs, int bandwidth, int width, int height, int frameRate, int sampleRate) {
        this.trackIndex = trackIndex;
        this.representationId = representationId;
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.bandwidth = bandwidth;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.sampleRate = sampleRate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DashPlaylistInfo)) {
            return false;
        }
        DashPlaylistInfo other = (DashPlaylistInfo) obj;
        return trackIndex == other.trackIndex && bandwidth == other.bandwidth && width == other.width
                && height == other.height && frameRate == other.frameRate && sampleRate == other.sampleRate
                && Objects.equals(representationId, other.representationId)
                && Objects.equals(mimeType, other.mimeType) && Objects.equals(codecs, other.codecs);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{trackIndex, representationId, mimeType, codecs, bandwidth, width, height, frameRate, sampleRate});
    }

    @Override
    public String toString() {
        return "DashPlaylistInfo(track=" + trackIndex + ", id=" + representationId + ", " + mimeType + ", "
                + codecs + ", " + bandwidth + " bps, " + width + "x" + height + ")";
    }
}
