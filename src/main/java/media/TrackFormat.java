/*
 * Freezes the fields collected in a TrackFormatBuilder into final fields. The constructor copies
 * each field across and changes only a null initializationData into an empty list. The KEY_
 * constants name the bundle entries that FormatGroup.toBundle writes for each field. DEFAULT is a
 * format built from an untouched builder.
 */
package media;

import java.util.Collections;
import java.util.List;

/**
 * A media track's format (the app's copy of media3's Format): codecs, MIME types, video size,
 * audio layout, language and so on, as FormatGroup writes it to a bundle and ConverterDispatcher
 * kind 13 reads it back under the KEY_ names. Unknown numbers are -1, as in {@link #DEFAULT}.
 */
public final class TrackFormat {
    /**
     * Single-character keys from "0" to "x". Writer and reader look fields up by these strings, so
     * each must stay unique and the same on both sides.
     */
    public static final String KEY_ID = "0";
    public static final String KEY_LABEL = "1";
    public static final String KEY_LANGUAGE = "2";
    public static final String KEY_SELECTION_FLAGS = "3";
    public static final String KEY_ROLE_FLAGS = "4";
    public static final String KEY_AVERAGE_BITRATE = "5";
    public static final String KEY_PEAK_BITRATE = "6";
    public static final String KEY_CODECS = "7";
    public static final String KEY_METADATA = "8";
    public static final String KEY_CONTAINER_MIME_TYPE = "9";
    public static final String KEY_SAMPLE_MIME_TYPE = "a";
    public static final String KEY_MAX_INPUT_SIZE = "b";
    /**
     * This is only a prefix: each init data entry is stored under this key, an underscore and its
     * index in base 36.
     */
    public static final String KEY_INITIALIZATION_DATA = "c";
    public static final String KEY_DRM_INIT_DATA = "d";
    public static final String KEY_SUBSAMPLE_OFFSET_US = "e";
    public static final String KEY_WIDTH = "f";
    public static final String KEY_HEIGHT = "g";
    public static final String KEY_FRAME_RATE = "h";
    public static final String KEY_ROTATION_DEGREES = "i";
    public static final String KEY_PIXEL_WIDTH_HEIGHT_RATIO = "j";
    public static final String KEY_PROJECTION_DATA = "k";
    public static final String KEY_STEREO_MODE = "l";
    public static final String KEY_COLOR_INFO = "m";
    public static final String KEY_CHANNEL_COUNT = "n";
    public static final String KEY_SAMPLE_RATE = "o";
    public static final String KEY_PCM_ENCODING = "p";
    public static final String KEY_ENCODER_DELAY = "q";
    public static final String KEY_ENCODER_PADDING = "r";
    public static final String KEY_ACCESSIBILITY_CHANNEL = "s";
    public static final String KEY_CRYPTO_TYPE = "t";
    public static final String KEY_TILE_COUNT_HORIZONTAL = "u";
    public static final String KEY_TILE_COUNT_VERTICAL = "v";
    public static final String KEY_LABELS = "w";
    public static final String KEY_AUXILIARY_TRACK_TYPE = "x";

    /** The format with no field set. */
    public static final TrackFormat DEFAULT = new TrackFormat(new TrackFormatBuilder());

    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final int roleFlags;
    public final int averageBitrate;
    public final int peakBitrate;
    public final String codecs;
    public final TrackMetadata metadata;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final int maxInputSize;
    /**
     * Never null after construction, so callers can iterate it without a check.
     */
    public final List initializationData;
    public final DrmData drmInitData;
    public final long subsampleOffsetUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;
    /**
     * Defaults to 1, where a pixel is as wide as it is high; unlike most other numbers it is not
     * -1 when unknown.
     */
    public final float pixelWidthHeightRatio;
    public final byte[] projectionData;
    public final int stereoMode;
    /**
     * Null when the track has no colour information; FormatGroup.toBundle then leaves out the
     * KEY_COLOR_INFO entry.
     */
    public final ColorSettings colorInfo;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;
    public final int encoderDelay;
    public final int encoderPadding;
    public final int accessibilityChannel;
    public final int cryptoType;
    public final int tileCountHorizontal;
    public final int tileCountVertical;
    /**
     * May be null, unlike initializationData; FormatGroup.toBundle tests for that.
     */
    public final List labels;
    public final int auxiliaryTrackType;

    /**
     * Lists and arrays are taken by reference, so changing the builder's list or byte array after
     * construction also changes this format.
     */
    public TrackFormat(TrackFormatBuilder builder) {
        this.id = builder.id;
        this.label = builder.label;
        this.language = builder.language;
        this.selectionFlags = builder.selectionFlags;
        this.roleFlags = builder.roleFlags;
        this.averageBitrate = builder.averageBitrate;
        this.peakBitrate = builder.peakBitrate;
        this.codecs = builder.codecs;
        this.metadata = builder.metadata;
        this.containerMimeType = builder.containerMimeType;
        this.sampleMimeType = builder.sampleMimeType;
        this.maxInputSize = builder.maxInputSize;
        // A null builder list becomes the shared empty list, which cannot be added to.
        this.initializationData = builder.initializationData == null ? Collections.emptyList() : builder.initializationData;
        this.drmInitData = builder.drmInitData;
        this.subsampleOffsetUs = builder.subsampleOffsetUs;
        this.width = builder.width;
        this.height = builder.height;
        this.frameRate = builder.frameRate;
        this.rotationDegrees = builder.rotationDegrees;
        this.pixelWidthHeightRatio = builder.pixelWidthHeightRatio;
        this.projectionData = builder.projectionData;
        this.stereoMode = builder.stereoMode;
        this.colorInfo = builder.colorInfo;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
        this.pcmEncoding = builder.pcmEncoding;
        this.encoderDelay = builder.encoderDelay;
        this.encoderPadding = builder.encoderPadding;
        this.accessibilityChannel = builder.accessibilityChannel;
        this.cryptoType = builder.cryptoType;
        this.tileCountHorizontal = builder.tileCountHorizontal;
        this.tileCountVertical = builder.tileCountVertical;
        this.labels = builder.labels;
        this.auxiliaryTrackType = builder.auxiliaryTrackType;
    }
}
