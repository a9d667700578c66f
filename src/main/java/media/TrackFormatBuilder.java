/*
 * A caller sets these public fields directly and passes the builder to the TrackFormat
 * constructor, which reads each field once. The initializers below give unknown values their
 * markers.
 */
package media;

import java.util.List;

/**
 * Collects the fields of a TrackFormat; unset numbers are -1 (unknown) as in TrackFormat.DEFAULT.
 */
public final class TrackFormatBuilder {
    public String id;
    public String label;
    public List labels;
    public String language;
    /**
     * Fields without an initializer, such as these flags and also rotationDegrees, encoderDelay,
     * encoderPadding and cryptoType, start at Java's 0, not at -1.
     */
    public int selectionFlags;
    public int roleFlags;
    public int auxiliaryTrackType;
    public int averageBitrate = -1;
    public int peakBitrate = -1;
    public String codecs;
    public TrackMetadata metadata;
    public String containerMimeType;
    public String sampleMimeType;
    public int maxInputSize = -1;
    public List initializationData;
    public DrmData drmInitData;
    /** Long.MAX_VALUE means no offset. */
    public long subsampleOffsetUs = Long.MAX_VALUE;
    public int width = -1;
    public int height = -1;
    public float frameRate = -1f;
    public int rotationDegrees;
    /**
     * 1 means a pixel as wide as it is high.
     */
    public float pixelWidthHeightRatio = 1f;
    public byte[] projectionData;
    public int stereoMode = -1;
    public ColorSettings colorInfo;
    public int channelCount = -1;
    public int sampleRate = -1;
    public int pcmEncoding = -1;
    public int encoderDelay;
    public int encoderPadding;
    public int accessibilityChannel = -1;
    public int tileCountHorizontal = -1;
    public int tileCountVertical = -1;
    public int cryptoType;
}
