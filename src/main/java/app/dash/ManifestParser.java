/*
 * DASH manifest parser that copies the root element's profiles attribute into codecParser before
 * the standard parsing runs.
 */
package app.dash;

import android.net.Uri;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ManifestParser extends androidx.media3.exoplayer.dash.manifest.DashManifestParser {
    public CodecParser codecParser;

    @Override
    public final androidx.media3.exoplayer.dash.manifest.DashManifest parseMediaPresentationDescription(final XmlPullParser xpp, final Uri baseUrl)
            throws IOException, XmlPullParserException {
        // codecParser must be assigned beforehand; the stored value is null when the profiles
        // attribute is absent.
        this.codecParser.codecs = xpp.getAttributeValue(null, "profiles");
        return super.parseMediaPresentationDescription(xpp, baseUrl);
    }
}
