package stream;

import java.util.Objects;

/**
 * What an HLS stream entry points to: its name (the rendition's NAME), the variant's bandwidth
 * (-1 when unknown), the rendition group id, the codecs (comma separated) and the absolute stream
 * address. Two infos are equal when all five are.
 */
public final class StreamInfo {
    public final String name;
    public final int bandwidth;
    public final String groupId;
    public final String codecs;
    public final String url;

    public StreamInfo(String name, int bandwidth, String groupId, String codecs, String url) {
        this.name = name;
        this.bandwidth = bandwidth;
        this.groupId = groupId;
        this.codecs = codecs;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StreamInfo)) {
            return false;
        }
        StreamInfo that = (StreamInfo) o;
        return bandwidth == that.bandwidth && Objects.equals(name, that.name) && Objects.equals(groupId, that.groupId)
                && Objects.equals(codecs, that.codecs) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, bandwidth, groupId, codecs, url);
    }
}
