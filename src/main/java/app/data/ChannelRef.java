/*
 * Pairs a numeric id with a playlist item, and is compared by both fields.
 */
package app.data;

import app.dash.DashPlaylistInfo;

import java.util.Objects;

import java.util.Arrays;

public final class ChannelRef {
    public long id;
    public DashPlaylistInfo item;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ChannelRef.class != obj.getClass()) {
            return false;
        }
        ChannelRef channelRef = (ChannelRef) obj;
        return Long.valueOf(this.id).equals(Long.valueOf(channelRef.id)) && Objects.equals(this.item, channelRef.item);
    }

    @Override
    public final int hashCode() {
        // Only id is hashed, so refs with equal ids but different items share a hash and equals
        // then tells them apart by item; objects that are equal always hash the same.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.id)});
    }

    public ChannelRef(long j, DashPlaylistInfo channelItem) {
        this.id = j;
        this.item = channelItem;
    }
}
