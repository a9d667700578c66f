/*
 * Turns a group of TrackFormats into nested Bundles. toBundle() builds one child bundle per format
 * with the static toBundle(TrackFormat) and stores them as a list beside the group id. The static
 * method writes each TrackFormat field under its KEY_ name, nests ColorSettings and TextLabel
 * bundles, and stores DrmData as a Parcelable.
 */
package media;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of tracks with the same content in different formats (e.g. one video in several
 * resolutions), with the group's id.
 */
public final class FormatGroup {
    public static final String KEY_FORMATS = "0";
    public static final String KEY_ID = "1";

    public final String id;
    public final TrackFormat[] formats;

    public FormatGroup(String id, TrackFormat[] formats) {
        // An empty array is rejected here, so every group has a first format; a null array fails
        // with a NullPointerException on length instead.
        if (formats.length == 0) {
            throw new IllegalArgumentException("A group needs at least one format");
        }
        this.id = id;
        this.formats = formats;
    }

    /** The group as ConverterDispatcher kind 14 reads it back. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList<Bundle> formatBundles = new ArrayList<>(formats.length);
        for (TrackFormat format : formats) {
            // The list keeps the order of formats, so position i in the list matches formats[i].
            formatBundles.add(toBundle(format));
        }
        bundle.putParcelableArrayList(KEY_FORMATS, formatBundles);
        bundle.putString(KEY_ID, id);
        return bundle;
    }

    /** A format as ConverterDispatcher kind 13 reads it back. */
    public static Bundle toBundle(TrackFormat format) {
        Bundle bundle = new Bundle();
        bundle.putString(TrackFormat.KEY_ID, format.id);
        bundle.putString(TrackFormat.KEY_LABEL, format.label);
        // The labels key is written even when format.labels is null, as an empty list, so it is
        // always present.
        ArrayList<Bundle> labels = new ArrayList<>();
        if (format.labels != null) {
            for (Object label : (List) format.labels) {
                // Each element must be a TextLabel; any other type throws ClassCastException.
                labels.add(((TextLabel) label).toBundle());
            }
        }
        bundle.putParcelableArrayList(TrackFormat.KEY_LABELS, labels);
        bundle.putString(TrackFormat.KEY_LANGUAGE, format.language);
        bundle.putInt(TrackFormat.KEY_SELECTION_FLAGS, format.selectionFlags);
        bundle.putInt(TrackFormat.KEY_ROLE_FLAGS, format.roleFlags);
        bundle.putInt(TrackFormat.KEY_AUXILIARY_TRACK_TYPE, format.auxiliaryTrackType);
        bundle.putInt(TrackFormat.KEY_AVERAGE_BITRATE, format.averageBitrate);
        bundle.putInt(TrackFormat.KEY_PEAK_BITRATE, format.peakBitrate);
        bundle.putString(TrackFormat.KEY_CODECS, format.codecs);
        bundle.putParcelable(TrackFormat.KEY_METADATA, format.metadata);
        bundle.putString(TrackFormat.KEY_CONTAINER_MIME_TYPE, format.containerMimeType);
        bundle.putString(TrackFormat.KEY_SAMPLE_MIME_TYPE, format.sampleMimeType);
        bundle.putInt(TrackFormat.KEY_MAX_INPUT_SIZE, format.maxInputSize);
        if (format.initializationData != null) {
            List data = format.initializationData;
            for (int index = 0; index < data.size(); index++) {
                // Each entry gets its own key made of the prefix, an underscore and the index in
                // base 36, so index 0 gives "c_0" and index 10 gives "c_a". No count is stored.
                bundle.putByteArray(TrackFormat.KEY_INITIALIZATION_DATA + "_" + Integer.toString(index, 36), (byte[]) data.get(index));
            }
        }
        bundle.putParcelable(TrackFormat.KEY_DRM_INIT_DATA, format.drmInitData);
        // Long.MAX_VALUE, the builder's value for no offset, is written unchanged.
        bundle.putLong(TrackFormat.KEY_SUBSAMPLE_OFFSET_US, format.subsampleOffsetUs);
        bundle.putInt(TrackFormat.KEY_WIDTH, format.width);
        bundle.putInt(TrackFormat.KEY_HEIGHT, format.height);
        bundle.putFloat(TrackFormat.KEY_FRAME_RATE, format.frameRate);
        bundle.putInt(TrackFormat.KEY_ROTATION_DEGREES, format.rotationDegrees);
        bundle.putFloat(TrackFormat.KEY_PIXEL_WIDTH_HEIGHT_RATIO, format.pixelWidthHeightRatio);
        bundle.putByteArray(TrackFormat.KEY_PROJECTION_DATA, format.projectionData);
        bundle.putInt(TrackFormat.KEY_STEREO_MODE, format.stereoMode);
        // Colour info is written only when present, so a missing key stands for no colour info.
        if (format.colorInfo != null) {
            bundle.putBundle(TrackFormat.KEY_COLOR_INFO, ((ColorSettings) format.colorInfo).toBundle());
        }
        bundle.putInt(TrackFormat.KEY_CHANNEL_COUNT, format.channelCount);
        bundle.putInt(TrackFormat.KEY_SAMPLE_RATE, format.sampleRate);
        bundle.putInt(TrackFormat.KEY_PCM_ENCODING, format.pcmEncoding);
        bundle.putInt(TrackFormat.KEY_ENCODER_DELAY, format.encoderDelay);
        bundle.putInt(TrackFormat.KEY_ENCODER_PADDING, format.encoderPadding);
        bundle.putInt(TrackFormat.KEY_ACCESSIBILITY_CHANNEL, format.accessibilityChannel);
        bundle.putInt(TrackFormat.KEY_TILE_COUNT_HORIZONTAL, format.tileCountHorizontal);
        bundle.putInt(TrackFormat.KEY_TILE_COUNT_VERTICAL, format.tileCountVertical);
        bundle.putInt(TrackFormat.KEY_CRYPTO_TYPE, format.cryptoType);
        return bundle;
    }
}
