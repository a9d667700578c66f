package media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * An output file format: its file extension, its container mime type and the codec its main
 * track is encoded with. A format is supported when the device has an encoder for that codec;
 * the answer is looked up once.
 */
public abstract class MediaFormat {

    public final String extension;
    public final String mimeType;
    public final String codecMimeType;
    private Boolean supported;

    protected MediaFormat(String extension, String mimeType, String codecMimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
        this.codecMimeType = codecMimeType;
    }

    public final synchronized boolean isSupported() {
        if (supported == null) {
            supported = hasEncoder(codecMimeType);
        }
        return supported;
    }

    private static boolean hasEncoder(String codecMimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(codecMimeType)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return extension;
    }
}
