package valnonix.apps.vd.host;

import android.media.MediaExtractor;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

/**
 * Host part (robolectric.properties): Robolectric's extractor puts a sample at the buffer's
 * position and leaves it after the sample; a device's writes it at the given offset and leaves
 * position and limit around it, so a buffer that is read again holds the new sample.
 */
@Implements(MediaExtractor.class)
public class ShadowSampleExtractor extends ShadowMediaExtractor {

    @Implementation
    @Override
    protected int readSampleData(ByteBuffer buffer, int offset) {
        buffer.clear().position(offset);
        int size = super.readSampleData(buffer, offset);
        if (size >= 0) {
            buffer.limit(offset + size).position(offset);
        }
        return size;
    }
}
