package app.sniffer;

import java.util.Collections;
import java.util.List;

/**
 * Address fragments of media requests that a page's own script must describe (title, thumbnail)
 * before they reach the tab: UrlCheckTask resolves a matching request through the page script
 * instead of handing it to the tab directly, like the site lists it checks next.
 * The first commit names no fragment for this list anywhere, so it is empty: no request matches
 * it and the following site lists decide.
 */
public final class MediaNetworkSniffer {

    public static final List<String> patterns = Collections.emptyList();

    private MediaNetworkSniffer() {
    }
}
