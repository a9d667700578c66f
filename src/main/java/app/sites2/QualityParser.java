/*
 * Turns a quality label into a numeric height. G takes the first digits-plus-"p" token,
 * case-insensitively, and converts it with QualityUtils. When the label has no valid token, it
 * throws a Request that carries the site name. s and t build the same exception type, either
 * without or with a cause.
 */
package app.sites2;

import app.errors.Request;
import app.quality.QualityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QualityParser extends android.support.v4.media.session.b_2 {

    public static final Pattern qualityPattern = Pattern.compile("(\\d+p)", Pattern.CASE_INSENSITIVE);

    public QualityParser() {
        super(0);
    }

    @Override
    public final int G(String siteName, String quality) throws Request {
        Matcher matcher = qualityPattern.matcher(quality);
        // For example, "HD 720P" yields "720P". A label with no match becomes "", which fails
        // isHeightLabel, so the method throws.
        quality = matcher.find() ? matcher.group(1) : "";
        if (!QualityUtils.isHeightLabel(quality)) {
            throw new Request(siteName);
        }
        return QualityUtils.parseHeight(quality);
    }

    @Override
    public final Request s(String siteName) {
        return new Request(siteName);
    }

    @Override
    public final Request t(String siteName, Exception e) {
        return new Request(siteName, e);
    }
}
