/*
 * Checks a data URL in three steps (the image prefix, a comma, then a base64 marker just before
 * the comma) and decodes everything after the comma into an in-memory stream. Any failed check
 * throws IllegalArgumentException.
 */
package app.loader;

import android.util.Base64;

import com.bumptech.glide.load.model.DataUrlLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens base64 image data URLs ("data:image/png;base64,...") as streams for Glide's
 * DataUrlLoader.
 */
public final class LoaderConfig implements DataUrlLoader.DataDecoder<InputStream> {
    public final int kind;

    public LoaderConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public InputStream decode(String url) throws IllegalArgumentException {
        if (!url.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int commaIndex = url.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        // Only the header before the first comma is tested, so "data:image/png;base64,AAAA" passes
        // while "data:image/svg+xml,<svg>" is rejected.
        if (!url.substring(0, commaIndex).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        // Base64.decode also throws IllegalArgumentException on bad padding, which reaches the
        // caller like the checks above.
        return new ByteArrayInputStream(Base64.decode(url.substring(commaIndex + 1), Base64.DEFAULT));
    }

    @Override
    public void close(InputStream data) throws IOException {
        data.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
