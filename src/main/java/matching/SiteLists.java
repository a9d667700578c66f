package matching;

import java.util.Collections;
import java.util.List;

import app.hosts.VideoHosts;
import app.hosts4.HostFilters;
import app.media4.MediaFilters;
import app.sites.XszavHosts;
import app.sites3.SiteHosts;
import app.zalretor.StreamHostRules;
import midavel.XHamsterHosts;

/**
 * The sites the download priority rules know, by kind (16 to 22): each with the hosts of its
 * pages and the address parts of its media servers, taken from the app's site lists.
 */
final class SiteLists {

    private SiteLists() {
    }

    /** The page hosts of the site of kind. */
    static List hosts(int kind) {
        switch (kind) {
            case 16: return SiteHosts.hostFilters;
            case 17: return VideoHosts.redtubeHosts;
            case 18: return StreamHostRules.primaryHosts;
            case 19: return MediaFilters.hostPatterns;
            case 20: return HostFilters.hostPatterns;
            case 21: return XszavHosts.hosts;
            case 22: return XHamsterHosts.xhamsterHosts;
            default: return Collections.emptyList();
        }
    }

    /** The media server address parts of the site of kind. */
    static List mediaPaths(int kind) {
        switch (kind) {
            case 16: return SiteHosts.hlsPathPatterns;
            case 17: return VideoHosts.rdtcdnPaths;
            case 18: return StreamHostRules.pathPatterns;
            case 19: return MediaFilters.cdnPatterns;
            case 20: return HostFilters.pathPatterns;
            case 21: return XszavHosts.thumbnailPaths;
            case 22: return XHamsterHosts.urlMarkers;
            default: return Collections.emptyList();
        }
    }

    /** Whether text contains one of the entries. */
    static boolean containsAny(String text, List entries) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase();
        for (Object entry : entries) {
            if (entry != null && lower.contains(entry.toString().toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
