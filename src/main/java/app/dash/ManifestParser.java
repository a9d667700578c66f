package app.dash;

import android.net.Uri;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ManifestParser extends f2.e_2 {
    public CodecParser codecParser;

    @Override
    public final f2.c_2 o(final XmlPullParser xpp, final Uri baseUrl)
            throws IOException, XmlPullParserException {
        // Stores the element's profiles attribute, or null when it is absent, before the usual
        // parsing. codecParser must be set first.
        this.codecParser.codecs = xpp.getAttributeValue(null, "profiles");
        return super.o(xpp, baseUrl);
    }
}
