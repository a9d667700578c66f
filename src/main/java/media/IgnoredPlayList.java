/*
 * One playlist to skip: a type code and a DASH manifest. describe prints the type's name and the
 * manifest's hash code at a given indent level.
 */
package media;

import app.util3.CommonUtils;

import androidx.media3.exoplayer.dash.manifest.DashManifest;

public final class IgnoredPlayList {
    public int playListType;
    public DashManifest playlist;

    public final String describe(int i) {
        String createSpaces = CommonUtils.createSpaces(i);
        String createSpaces2 = CommonUtils.createSpaces(i + 2);
        StringBuilder sb = new StringBuilder();
        sb.append(createSpaces);
        sb.append("IgnoredPlayList: {\n");
        sb.append(createSpaces2);
        sb.append("playListType: ");
        int i2 = this.playListType;
        // Type 3 keeps this default; 1 and 2 are renamed below, and any other code prints as null.
        String str = "MPEG_DASH";
        if (i2 == 1) {
            str = "M3U8_MASTER";
        } else if (i2 == 2) {
            str = "M3U8_MEDIA";
        } else if (i2 != 3) {
            str = "null";
        }

        sb.append(str);
        sb.append("\n");
        sb.append(createSpaces2);
        sb.append("playlist: ");
        // Prints the manifest's hash code instead of its content, which requires playlist to be
        // non-null.
        sb.append(this.playlist.hashCode());
        sb.append("\n");
        sb.append(createSpaces);
        sb.append("}");
        return sb.toString();
    }

    @Override public final String toString() { return describe(0); }
}
