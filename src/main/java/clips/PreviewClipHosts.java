package clips;

import java.util.Collections;
import java.util.List;

/**
 * Hosts whose "_preview.mp4" clips the preview blocking in AdBlockManager.shouldBlockRequest
 * stops. The first commit names no host for this list anywhere, so it is empty and the rule
 * matches nothing until hosts are added here.
 */
public final class PreviewClipHosts {
    public static final List<String> hosts = Collections.emptyList();

    private PreviewClipHosts() {
    }
}
