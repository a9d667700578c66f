package app.download5;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.AbstractEncoder;
import app.hosts2.DefaultHostLists;
import app.player.assets.BlankVideoUrls;
import app.sites2.SupportedSites;

import filter.FilterLists;

import rules.DomainRules;

import video.sources.VimeoRules;

/**
 * The site rules of media detection and downloading: the sites downloads are refused for (with
 * the message shown), the hosts and address patterns never probed, and the per-site rules
 * (StreamGroups, request filters, player plugins) the resource loader applies.
 */
public final class UnsupportedSiteChecker {

    /**
     * Hosts of the sites downloads are refused for (a host or any of its subdomains), one list per
     * site; none in this version (the first commit names no such site).
     */
    private static final List<List<String>> UNSUPPORTED_HOSTS = Collections.emptyList();
    /** The message shown for each entry of UNSUPPORTED_HOSTS. */
    private static final int[] MESSAGES = {};

    /** Hosts whose pages are never probed for a manifest. */
    public static final List blockedHosts = DefaultHostLists.blockedHosts;
    /** Host prefixes and address fragments never probed for a manifest (none in this version). */
    public static final List<String> blockedHostPrefixes = Collections.emptyList();
    public static final List<String> blockedPatterns = Collections.emptyList();
    /** Addresses that are kept pending instead of loaded again (none in this version). */
    public static final List<String> failedMediaUrls = Collections.emptyList();
    /** Per-site rules: page hosts, excluded hosts, allowed media paths, blocked media paths. */
    public static final List<StreamGroups> streamGroups = Collections.unmodifiableList(Arrays.asList(
            new StreamGroups(SupportedSites.siteDomains, SupportedSites.excludedDomains,
                    SupportedSites.sitePathPrefixes, SupportedSites.excludedPathPrefixes),
            new StreamGroups(DomainRules.hosts, DomainRules.excludedHosts,
                    DomainRules.pathPrefixes, DomainRules.excludedPaths),
            new StreamGroups(VimeoRules.hosts, VimeoRules.excludedHosts,
                    VimeoRules.pathSuffixes, VimeoRules.excludedPaths)));
    /**
     * The request rules of the resource loader (type 0 address lists). The type 1 rule
     * (HlsPatterns.defaultBuffer) is not among them: it matches every ".m3u8" address, so with it
     * the loader's own HLS branches (ResourceLoader.dispatch, fetchDirect) could never run.
     */
    public static final List filters = Collections.singletonList(FilterLists.defaultFilter);
    /** Web players whose placeholder clips are skipped. */
    public static final List plugins = Collections.singletonList(BlankVideoUrls.blankSource);

    private UnsupportedSiteChecker() {
    }

    /** The position of the refused site url belongs to, or -1. */
    public static int findSite(String url) {
        if (url == null) {
            return -1;
        }
        String host = AbstractEncoder.getUrlHost(url);
        for (int i = 0; i < UNSUPPORTED_HOSTS.size(); i++) {
            if (android.support.v4.media.session.b_2.L(host, UNSUPPORTED_HOSTS.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The message for the refused site of url, or -1 when downloads from it are allowed. */
    public static int getMessageResId(String url) {
        int site = findSite(url);
        return site == -1 ? -1 : MESSAGES[site];
    }

    /** True when text is an address of a refused site; the layout then shows why. */
    public static boolean isUnsupported(TextInputLayout layout, String text) {
        int messageId = getMessageResId(text);
        if (messageId == -1) {
            return false;
        }
        layout.setError(layout.getContext().getString(messageId));
        return true;
    }
}
