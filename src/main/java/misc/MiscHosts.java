package misc;

import java.util.Collections;
import java.util.List;

/**
 * Hosts whose "_fb.mp4" preview clips the preview blocking in AdBlockManager.shouldBlockRequest
 * stops. The first commit names no host for this list anywhere, so it is empty and the rule
 * matches nothing until hosts are added here.
 */
public final class MiscHosts {
    public static final List<String> hosts = Collections.emptyList();

    private MiscHosts() {
    }
}
