package app;

import android.content.ContentValues;

import app.data.HistoryEntry;

/**
 * Turns stored rows into ContentValues for their table.
 */
public final class RowMapper {

    private RowMapper() {
    }

    /**
     * The download_m3u8_playlists row of one chosen HLS variant, keys in the order
     * M3u8PlaylistRepository reads the columns: owning download, variant index, playlist URL,
     * bandwidth, width, height, frame rate, codecs (HistoryEntry's fields in that order).
     */
    public static ContentValues toContentValues(HistoryEntry entry) {
        ContentValues values = new ContentValues(8);
        values.put("id", entry.id);
        values.put("variant_index", entry.type);
        values.put("playlist_url", entry.title);
        values.put("bandwidth", entry.width);
        values.put("width", entry.height);
        values.put("height", entry.duration);
        values.put("frame_rate", entry.size);
        values.put("codecs", entry.url);
        return values;
    }
}
