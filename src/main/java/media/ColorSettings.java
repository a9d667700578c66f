/*
 * Holds one video track's colour values in final fields and writes them into a Bundle under the
 * short string keys below, which FormatGroup nests inside a format's bundle under
 * TrackFormat.KEY_COLOR_INFO.
 */
package media;

import android.os.Bundle;

/**
 * Colour information of a video track. -1 marks an unknown value.
 */
public final class ColorSettings {
    /**
     * These keys are plain strings that a reader of toBundle's output must look up by the same
     * text, so changing one breaks the match with that reader.
     */
    public static final String KEY_COLOR_SPACE = "0";
    public static final String KEY_COLOR_RANGE = "1";
    public static final String KEY_COLOR_TRANSFER = "2";
    public static final String KEY_HDR_STATIC_INFO = "3";
    public static final String KEY_LUMA_BITDEPTH = "4";
    public static final String KEY_CHROMA_BITDEPTH = "5";

    /** BT.709 colour space (1), limited range (2), SDR transfer (3). */
    public static final ColorSettings SDR_DEFAULT = new ColorSettings(1, 2, 3, -1, -1, null);

    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final int lumaBitdepth;
    public final int chromaBitdepth;
    public final byte[] hdrStaticInfo;

    public ColorSettings(int colorSpace, int colorRange, int colorTransfer, int lumaBitdepth, int chromaBitdepth, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.lumaBitdepth = lumaBitdepth;
        this.chromaBitdepth = chromaBitdepth;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    /**
     * Every field is written, unknown numbers as -1 and hdrStaticInfo even when it is null, as it
     * is in SDR_DEFAULT.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COLOR_SPACE, colorSpace);
        bundle.putInt(KEY_COLOR_RANGE, colorRange);
        bundle.putInt(KEY_COLOR_TRANSFER, colorTransfer);
        bundle.putByteArray(KEY_HDR_STATIC_INFO, hdrStaticInfo);
        bundle.putInt(KEY_LUMA_BITDEPTH, lumaBitdepth);
        bundle.putInt(KEY_CHROMA_BITDEPTH, chromaBitdepth);
        return bundle;
    }
}
