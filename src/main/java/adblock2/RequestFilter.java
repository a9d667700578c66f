/*
 * Decides whether a WebView subresource request is blocked. shouldBlockRequest returns false early
 * when preferences is not selected, the document URL is empty, the request is for the main frame,
 * or the document's domain is whitelisted or allowed by the engine. Otherwise it builds
 * RequestFlags from the X-Requested-With header or from the URL's extension and host, and
 * checkEngine hands them to the engine's addEntry, whose result is the verdict.
 */
package adblock2;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import adblock.FilterResult;

import adfilter.RequestFlags;

import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import app.util3.CommonUtils;

import config.BoundedPool;
import functions.ObjectFactory;

import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;

import app.multi.TypedHolder;

import ii.HostPrefixStripper;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import selection.Selectable;

public final class RequestFilter {
    /**
     * Anchored, so the whole lowercase extension must match: html, xhtml, phtml, html5, php, php7,
     * aspx and jsp match, while php10 does not.
     */
    public static final Pattern PAGE_EXTENSION_PATTERN = Pattern.compile("^(x?html?|phtml|html5|php\\d?|aspx?|jsp)$");

    public final TypedHolder engine;
    public final Selectable preferences;
    public final BoundedPool whitelist;

    public RequestFilter(String src, TypedHolder engine, BoundedPool whitelist, ObjectFactory owner, Selectable preferences) {
        this.engine = engine;
        this.whitelist = whitelist;
        this.preferences = preferences;
    }

    /**
     * Falls back to the whole URL when no host is extracted, so a non-empty input gives a
     * non-empty result.
     */
    public static String resolveDomain(String url) {
        String result = AbstractEncoder.getUrlHost(url);

        if (CommonUtils.isNullOrEmpty(result)) {
            result = url;
        }

        return result;
    }

    /**
     * ORs one resource-type bit into outputFlags and, for hierarchical URIs only, sets
     * isThirdParty; an opaque URI gets the 0x100 bit and leaves isThirdParty untouched.
     */
    public static void applyUriFlags(Uri uri, String documentDomain, RequestFlags outputFlags) {
        if (uri.isOpaque()) {
            outputFlags.resourceType |= 0x100L;
        } else {
            String filePath = uri.getPath();

            String fileExtension = null;
            if (filePath != null) {
                fileExtension = MimeTypes.getExtension(filePath);
                fileExtension = fileExtension.toLowerCase();
            }

            // No path or no extension gives the 0x100 bit; js gives 1, css 4, images 2, swf 8,
            // page extensions 0x20, and anything else 0x100.
            if (CommonUtils.isNullOrEmpty(fileExtension)) {
                outputFlags.resourceType |= 0x100L;
            } else {
                fileExtension = fileExtension.toLowerCase();

                if (fileExtension.equals("js")) {
                   outputFlags.resourceType |= 1L;
                } else if (fileExtension.equals("css")) {
                    outputFlags.resourceType |= 4L;
                } else if (MediaTypeChecker.isOfCategory(fileExtension, FileCategory.IMAGE)) {
                    outputFlags.resourceType |= 2L;
                } else if (fileExtension.equals("swf")) {
                    outputFlags.resourceType |= 8L;
                } else if (PAGE_EXTENSION_PATTERN.matcher(fileExtension).find()) {
                    outputFlags.resourceType |= 0x20L;
                } else {
                    outputFlags.resourceType |= 0x100L;
                }
            }

            String host = uri.getHost();

            if (CommonUtils.isNullOrEmpty(host)) {
                outputFlags.isThirdParty = false;
            } else {
                boolean isThirdParty;

                // The host may be first-party only if it equals documentDomain or has a dot right
                // before it, and then at most one dot may precede the domain. For example.com,
                // cdn.example.com is first-party, while a.b.example.com and badexample.com are
                // third-party; an empty host is treated as first-party.
                if (host.endsWith(documentDomain) && ((host.length() == documentDomain.length()) || (host.charAt(host.length() - documentDomain.length() - 1) == '.'))) {
                    int hostWithoutDomainLength = host.length() - documentDomain.length();

                    int dotCount = 0;
                    for (int i = 0; i < hostWithoutDomainLength; i++) {
                        if (host.charAt(i) == '.') {
                            ++dotCount;
                            if (dotCount >= 2) {
                                break;
                            }
                        }
                    }

                    isThirdParty = dotCount >= 2;
                } else {
                    isThirdParty = true;
                }

                if (isThirdParty) {
                    outputFlags.isThirdParty = true;
                } else {
                    outputFlags.isThirdParty = false;
                }
            }
        }
    }

    /**
     * Strips the www prefixes listed in HostPrefixStripper, then requires an exact, case-sensitive
     * match with a whitelist entry.
     */
    public final boolean isWhitelisted(String documentDomain) {
        String urlWithoutPrefix = HostPrefixStripper.stripPrefixes(documentDomain, HostPrefixStripper.wwwPrefixes);
        List<String> whitelist = (List<String>) this.whitelist.getItems();

        for (String listItem : whitelist) {
            if (urlWithoutPrefix.equals(listItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty URL counts as allowed; otherwise the whitelist, or the engine's hasEntry for the
     * URL and its domain, decides.
     */
    public final boolean isBlankOrAllowed(String documentUrl) {
        if (CommonUtils.isNullOrEmpty(documentUrl)) {
            return true;
        } else {
            String documentDomain = resolveDomain(documentUrl);
            return isWhitelisted(documentDomain) || engine.hasEntry(documentUrl, documentDomain);
        }
    }

    public final boolean shouldBlockRequest(WebResourceRequest request, String documentUrl, long documentId, FilterResult outResult) {
        if (preferences.isSelected() &&
                (!CommonUtils.isNullOrEmpty(documentUrl) && !request.isForMainFrame() && !CommonUtils.isNullOrEmpty(documentUrl))) {
            String documentDomain = resolveDomain(documentUrl);
            if (!isWhitelisted(documentDomain) && !engine.isAllowed(documentUrl, documentDomain)) {
                documentDomain = resolveDomain(documentUrl);

                RequestFlags flags = new RequestFlags();

                try {
                    String xRequestedWithValue = null;

                    Map<String, String> headers = request.getRequestHeaders();
                    if (headers != null) {
                        xRequestedWithValue = headers.get("X-Requested-With");
                    }

                    // An XMLHttpRequest header sets only the 0x40 bit and skips applyUriFlags, so
                    // no extension bit and no third-party check are applied.
                    if (xRequestedWithValue != null && xRequestedWithValue.equals("XMLHttpRequest")) {
                        flags.resourceType |= 0x40L;
                    } else {
                        applyUriFlags(request.getUrl(), documentDomain, flags);
                    }
                } catch (Exception e) {
                    // A classification failure is logged with the request URL, and the request
                    // still goes to the engine marked with the 0x100 bit.
                    String url = request.getUrl().toString();
                    AnalyticsReporter.logException(url, e);
                    url = request.getUrl().toString();
                    flags.resourceType |= 0x100L;
                }

                return checkEngine(request.getUrl().toString(), flags, documentUrl, documentId, outResult);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Recomputes the document domain and returns addEntry's answer, passing outResult through to
     * the engine.
     */
    public final boolean checkEngine(String requestUrl, RequestFlags flags, String documentUrl, long documentId, FilterResult outResult) {
        String documentDomain = resolveDomain(documentUrl);
        if (engine.addEntry(requestUrl, flags, documentUrl, documentDomain, documentId, outResult)) {
            return true;
        } else {
            return false;
        }
    }
}
