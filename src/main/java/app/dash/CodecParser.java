/*
 * Builds a codec string from two header bytes read after skipping two bytes, or returns null when
 * the first byte selects no known prefix.
 */
package app.dash;

public final class CodecParser {
    public String codecs;

    public CodecParser() {
    }

    public static CodecParser parseCodecs(final androidx.media3.common.util.ParsableByteArray sps_data) {
        sps_data.skipBytes(2);
        final int profileSpace = sps_data.readUnsignedByte();
        final int profileCompatibilityFlags = profileSpace >> 1;
        // Takes bits 3 to 7 of the second byte and places the first byte's low bit above them as
        // bit 5.
        final int constraintBits = sps_data.readUnsignedByte() >> 3 & 31 | (profileSpace & 1) << 5;
        String codecType;
        switch (profileCompatibilityFlags) {
            case 4:
            case 5:
            case 7:
                codecType = "dvhe";
                break;
            case 8:
                codecType = "hev1";
                break;
            case 9:
                codecType = "avc3";
                break;
            default:
                return null;
        }
        // For example, bytes 0x11 then 0x30 give 17 >> 1 = 8, so hev1, and (48 >> 3) | 32 = 38,
        // producing hev1.08.38; a value under 10 gets a leading zero.
        final String codecString = new StringBuilder().append(codecType)
                .append(".0")
                .append(profileCompatibilityFlags)
                .append(constraintBits >= 10 ? "." : ".0")
                .append(constraintBits)
                .toString();

        final CodecParser codecsData = new CodecParser();
        codecsData.codecs = codecString;
        return codecsData;
    }
}
