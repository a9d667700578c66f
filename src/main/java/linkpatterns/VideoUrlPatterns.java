package linkpatterns;

import java.util.Collections;
import java.util.List;

/**
 * Address fragments of video files that a page loads as plain requests (besides Facebook's CDN
 * mp4s, which BrowserViewClient tells by itself): a request containing one is handed to the page
 * script, which reports the video to the tab.
 * The first commit names no such fragment anywhere, so the list is empty: no request matches it.
 */
public final class VideoUrlPatterns {

    public static final List<String> patterns = Collections.emptyList();

    private VideoUrlPatterns() {
    }
}
