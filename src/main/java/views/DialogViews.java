/*
 * Parsing runs top-down: createFilterList splits the text into lines and sends each one to the
 * header check, readComment or addRule. addRule sends element-hiding lines to addCosmetic;
 * otherwise it splits off the "$" options into a FilterOptions and builds a WhiteListFilter, a
 * regex NetworkFilter or a pattern NetworkFilter from matchDataOf. Helpers refuse a line by
 * throwing, and createFilterList drops it there. On the sink side, the three sets must be assigned
 * before onResolved runs, since no constructor sets them.
 */
package views;

import com.iheartradio.m3u8.data.MediaPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import adfilter.Anchor;
import adfilter.CosmeticFilter;
import adfilter.DomainPattern;
import adfilter.FilterList;
import adfilter.FilterOptions;
import adfilter.FingerPrint;
import adfilter.Lists;
import adfilter.NetworkFilter;
import adfilter.NetworkMatchData;
import adfilter.WhiteListFilter;
import app.App;
import app.fetch.SourceType;
import app.resolver.ResolveListener;
import app.task.TaskCallback;
import app.urlfilter.PatternParser;
import app.util3.CommonUtils;
import http.Request;
import pairs.SourceGroup;
import pool.BoundedPool;
import pro.ProStatus;

/**
 * Two jobs, by how the instance is made:
 * <ul>
 * <li>kind 4: the filter-list parser. createFilterList reads the text of an Adblock Plus filter
 * list into the engine's FilterList: the "[Adblock Plus ...]" header (without it the list is not
 * valid), the "! Title/Homepage/Expires/Redirect/Checksum/Version" comments, blocking rules
 * ("||host^", "|start", "end|", "*" wildcards, "/regex/") with their "$" options, "@@" exceptions
 * (page-wide ones with $document, $elemhide, $generichide, $genericblock), and "##"/"#@#"
 * element hiding. A line the engine cannot honour (unknown option, bad regex, extended
 * selectors) is skipped; the rest of the list still loads.</li>
 * <li>no kind: the sink FetchTask hands to a variant resolver: for each resolved media playlist it
 * records whether it is static, whether it has categorised items, and its segment addresses.</li>
 * </ul>
 */
public final class DialogViews implements ResolveListener {
    public final int kind;

    /** The FetchTask the sink reports for. */
    public Object owner;
    /** SourceType of each resolved playlist. */
    public Set types;
    /** Whether each resolved playlist has categorised items. */
    public Set flags;
    /** The segment addresses of the resolved playlists. */
    public Set urls;

    // Resource-type bits, as RequestFilter.applyUriFlags sets them on a request.
    private static final long SCRIPT = 1L;
    private static final long IMAGE = 2L;
    private static final long STYLESHEET = 4L;
    private static final long OBJECT = 8L;
    private static final long XMLHTTPREQUEST = 0x10L;
    private static final long SUBDOCUMENT = 0x20L;
    private static final long OTHER = 0x100L;

    public DialogViews() {
        this.kind = 0;
    }

    public DialogViews(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResolved(Request request, MediaPlaylist playlist, TaskCallback callback) {
        // A playlist counts as STATIC when it declares a playlist type or is no longer ongoing;
        // only an ongoing playlist without a type is DYNAMIC, and the set ends up holding one or
        // both values.
        types.add(playlist.hasPlaylistType() || !playlist.isOngoing() ? SourceType.STATIC : SourceType.DYNAMIC);
        flags.add(CommonUtils.hasCategorizedItems(playlist));
        urls.addAll(App.collectUrls(request.url, playlist, Integer.MAX_VALUE, new BoundedPool(11)));
    }

    /**
     * Parses text, the list downloaded from (or stored for) url, which also becomes its name.
     * origin is 0 for a fresh download and 1 for the stored copy; both are read the same way.
     */
    public FilterList createFilterList(int origin, String url, String text) {
        FilterList list = new FilterList();
        list.name = url;
        boolean headerSeen = false;
        boolean firstLine = true;
        // The \r\n alternative comes first, so a Windows line ending splits once rather than
        // leaving an empty piece between.
        for (String rawLine : text.split("\r\n|\r|\n")) {
            String line = rawLine.trim();
            // Blank lines are skipped before the first-line test, so the header may follow leading
            // blank lines.
            if (line.isEmpty()) {
                continue;
            }
            if (firstLine) {
                firstLine = false;
                // Only the first non-blank line can be the header: "[Adblock Plus 2.0]" lowercases
                // to a "[adblock" prefix and sets headerSeen; any other first line is read as a
                // normal line.
                if (line.startsWith("[") && line.toLowerCase(Locale.ROOT).startsWith("[adblock")) {
                    headerSeen = true;
                    continue;
                }
            }
            if (line.startsWith("!")) {
                readComment(list, line);
                continue;
            }
            if (line.startsWith("[")) {
                continue;
            }
            // addRule refuses lines with IllegalArgumentException, and a bad regex raises
            // PatternSyntaxException; both are runtime exceptions, so one unusable line never
            // stops the rest of the list.
            try {
                addRule(list, line);
            } catch (RuntimeException e) {
                // A line the engine cannot use is left out, like any other unsupported rule.
            }
        }
        // A list without the header is still filled with its rules; only isValid records that the
        // header was missing.
        list.isValid = headerSeen;
        return list;
    }

    private static void readComment(FilterList list, String line) {
        int colon = line.indexOf(':');
        // A comment without a colon, like "! plain remark", sets no field.
        if (colon == -1) {
            return;
        }
        // "! Title: My list" gives key "title" and value "My list"; keys match in any case, while
        // values are kept as written.
        String key = line.substring(1, colon).trim().toLowerCase(Locale.ROOT);
        String value = line.substring(colon + 1).trim();
        switch (key) {
            case "title":
                list.title = value;
                break;
            case "homepage":
                list.homepage = value;
                break;
            case "redirect":
                list.redirectUrl = value;
                break;
            case "checksum":
                list.checksum = value;
                break;
            case "version":
                try {
                    // "! Version: 42" stores 42; a non-numeric version leaves the field unchanged.
                    list.version = Long.parseLong(value);
                } catch (NumberFormatException ignored) {
                    // A version that is not a number is not kept.
                }
                break;
            case "expires":
                list.expireTime = parseExpires(value);
                break;
            default:
                break;
        }
    }

    /** "4 days", "12 hours" or "4" (days) in seconds; 0 when unreadable. */
    private static long parseExpires(String value) {
        String[] parts = value.split("\\s+");
        long amount;
        try {
            // An empty value splits into one empty string, which fails here and gives 0.
            amount = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            return 0L;
        }
        boolean hours = parts.length > 1 && parts[1].toLowerCase(Locale.ROOT).startsWith("hour");
        // "4 days" and "4" both give 4 × 86400 = 345600, and "12 hours" gives 43200; any second
        // word not starting with "hour", such as "2 weeks", counts as days (172800).
        return amount * (hours ? 3600L : 86400L);
    }

    private static void addRule(FilterList list, String line) {
        // Element hiding is detected first, so "example.com##.ad" never reaches option parsing; an
        // extended hiding separator throws here and the line is dropped.
        int hide = indexOfHideSeparator(line);
        if (hide != -1) {
            addCosmetic(list, line, hide);
            return;
        }
        boolean exception = line.startsWith("@@");
        String rule = exception ? line.substring(2) : line;

        String pattern = rule;
        String optionText = null;
        // A regex rule with options, "/banner\d+/$image", splits at its last slash into pattern
        // "/banner\d+/" and options "image"; "/ads/" with no options keeps the whole rule as the
        // pattern.
        if (rule.startsWith("/") && rule.length() > 1
                && (rule.endsWith("/") || rule.charAt(rule.lastIndexOf('/') + 1) == '$')) {
            int end = rule.lastIndexOf('/');
            if (end > 0 && end + 1 < rule.length() && rule.charAt(end + 1) == '$') {
                pattern = rule.substring(0, end + 1);
                optionText = rule.substring(end + 2);
            }
        } else {
            // Other rules split at the last "$": "||ads.example.com^$script,third-party" gives
            // pattern "||ads.example.com^" and options "script,third-party".
            int dollar = rule.lastIndexOf('$');
            if (dollar != -1) {
                pattern = rule.substring(0, dollar);
                optionText = rule.substring(dollar + 1);
            }
        }

        FilterOptions options = new FilterOptions();
        boolean matchCase = false;
        if (optionText != null) {
            for (String option : optionText.split(",")) {
                String name = option.trim();
                if (name.isEmpty()) {
                    continue;
                }
                boolean negated = name.startsWith("~");
                // The name is lowercased for matching, but the domain list is taken from the
                // original text after "="; PatternParser's first list becomes the included domains
                // and its second the excluded ones.
                String bare = (negated ? name.substring(1) : name).toLowerCase(Locale.ROOT);
                if (bare.startsWith("domain=")) {
                    SourceGroup domains = new PatternParser().parse(name.substring(name.indexOf('=') + 1));
                    options.domainList = (List) domains.first;
                    options.antiDomainList = (List) domains.second;
                    continue;
                }
                switch (bare) {
                    case "third-party":
                    case "3p":
                        // A later option overrides an earlier one, and "~first-party" also sets
                        // thirdParty to true.
                        options.thirdParty = !negated;
                        continue;
                    case "first-party":
                    case "1p":
                        options.thirdParty = negated;
                        continue;
                    case "match-case":
                        // Read only when the pattern is a regex; plain patterns ignore it.
                        matchCase = true;
                        continue;
                    case "document":
                    case "elemhide":
                    case "ehide":
                    case "generichide":
                    case "ghide":
                    case "genericblock":
                        // Page options are honoured only on non-negated exceptions, so
                        // "||x^$document" throws and the line is dropped.
                        if (!exception || negated) {
                            throw new IllegalArgumentException("Page option only on exceptions: " + line);
                        }
                        options.whiteListOptions |= whiteListBit(bare);
                        continue;
                    default:
                        // "script,~image" gives options 1 and antiOptions 2; an unknown type such
                        // as "websocket" throws, while "~websocket" is accepted and changes
                        // nothing.
                        long type = typeBit(bare);
                        if (type == 0L) {
                            if (negated) {
                                // Excluding a type the engine never sees changes nothing.
                                continue;
                            }
                            throw new IllegalArgumentException("Unsupported option: " + name);
                        }
                        if (negated) {
                            options.antiOptions |= type;
                        } else {
                            options.options |= type;
                        }
                }
            }
        }

        if (options.whiteListOptions != 0L) {
            // A page-wide exception with an empty or "*" pattern, as in "@@$document" (rule
            // "$document" splits at index 0), gets no match data and applies by its options and
            // domains alone; only the page bits and the domain lists go into the WhiteListFilter.
            NetworkMatchData pageMatch = pattern.isEmpty() || pattern.equals("*") ? null : matchDataOf(pattern);
            list.whiteListFilters.add(new WhiteListFilter(line, pageMatch, options.whiteListOptions,
                    options.domainList, options.antiDomainList));
            return;
        }

        // The text between the slashes is compiled case-insensitively unless match-case was given;
        // regex filters carry no match data, no fingerprint and no anchoring.
        if (pattern.length() > 1 && pattern.startsWith("/") && pattern.endsWith("/")) {
            Pattern regex = Pattern.compile(pattern.substring(1, pattern.length() - 1),
                    matchCase ? 0 : Pattern.CASE_INSENSITIVE);
            list.matchingFilters.add(new NetworkFilter(line, null, regex, null, Anchor.NoAnchoring, options, exception));
            return;
        }
        NetworkMatchData match = matchDataOf(pattern);
        list.matchingFilters.add(new NetworkFilter(line, match.matchData, null, match.matchFingerPrint,
                match.matchAnchor, options, exception));
    }

    /** The literal parts of a pattern with its anchors: "||host^", "|start", "end|", "*". */
    private static NetworkMatchData matchDataOf(String pattern) {
        boolean domain = pattern.startsWith("||");
        boolean left = !domain && pattern.startsWith("|");
        String body = domain ? pattern.substring(2) : left ? pattern.substring(1) : pattern;
        boolean right = body.endsWith("|");
        if (right) {
            body = body.substring(0, body.length() - 1);
        }
        Anchor anchor;
        if (domain) {
            anchor = right ? Anchor.DomainRightAnchored : Anchor.DomainAnchored;
        } else if (left) {
            anchor = right ? Anchor.LeftRightAnchored : Anchor.LeftAnchored;
        } else {
            anchor = right ? Anchor.RightAnchored : Anchor.NoAnchoring;
        }
        List parts = ProStatus.parsePattern(0, body.length(), body);
        // When parsePattern returns null, the filter keeps an empty part list and no anchoring.
        if (parts == null) {
            parts = new ArrayList<DomainPattern>(0);
            anchor = Anchor.NoAnchoring;
        } else if (body.startsWith("*") && (anchor == Anchor.LeftAnchored || anchor == Anchor.DomainAnchored)) {
            anchor = Anchor.NoAnchoring;
        } else if (body.startsWith("*") && (anchor == Anchor.LeftRightAnchored || anchor == Anchor.DomainRightAnchored)) {
            anchor = Anchor.RightAnchored;
        }
        // A trailing "*" cancels the right side in the same way, and both rules can apply, so
        // "|*a*|" ends as NoAnchoring.
        if (body.endsWith("*")) {
            if (anchor == Anchor.RightAnchored) {
                anchor = Anchor.NoAnchoring;
            } else if (anchor == Anchor.LeftRightAnchored) {
                anchor = Anchor.LeftAnchored;
            } else if (anchor == Anchor.DomainRightAnchored) {
                anchor = Anchor.DomainAnchored;
            }
        }
        return new NetworkMatchData(parts, new FingerPrint(parts), anchor);
    }

    private static long typeBit(String name) {
        switch (name) {
            case "script":
                return SCRIPT;
            case "image":
                return IMAGE;
            case "stylesheet":
            case "css":
                return STYLESHEET;
            case "object":
            case "object-subrequest":
                return OBJECT;
            case "xmlhttprequest":
            case "xhr":
                return XMLHTTPREQUEST;
            case "subdocument":
            case "frame":
                return SUBDOCUMENT;
            case "other":
                return OTHER;
            default:
                // 0 marks a type the engine does not know; addRule then throws, or skips the
                // option when it is negated.
                return 0L;
        }
    }

    private static long whiteListBit(String name) {
        switch (name) {
            case "document":
                return WhiteListFilter.DOCUMENT;
            case "elemhide":
            case "ehide":
                return WhiteListFilter.ELEMHIDE;
            case "generichide":
            case "ghide":
                return WhiteListFilter.GENERICHIDE;
            default:
                // Reached only for "genericblock", because addRule calls this only with the six
                // page option names.
                return WhiteListFilter.GENERICBLOCK;
        }
    }

    /** Index of "##" or "#@#"; -1 for a network rule. Extended syntaxes ("#?#", "#$#") are refused. */
    private static int indexOfHideSeparator(String line) {
        int index = line.indexOf('#');
        // Each '#' is judged by the character after it: "example.com##.ad" returns 11,
        // "a.com#@#.x" returns 5, "/page#top" moves on and ends at -1, and "site#?#div" throws. A
        // '#' at the end of the line stops the scan.
        while (index != -1 && index + 1 < line.length()) {
            char next = line.charAt(index + 1);
            if (next == '#' || next == '@') {
                return index;
            }
            if (next == '?' || next == '$' || next == '%') {
                throw new IllegalArgumentException("Extended element hiding: " + line);
            }
            index = line.indexOf('#', index + 1);
        }
        return -1;
    }

    private static void addCosmetic(FilterList list, String line, int index) {
        boolean exception = line.startsWith("#@#", index);
        // The separator is three characters for "#@#" and two for "##"; an empty selector or a
        // "+js(" scriptlet is refused.
        String selector = line.substring(index + (exception ? 3 : 2)).trim();
        if (selector.isEmpty() || selector.startsWith("+js(")) {
            throw new IllegalArgumentException("No usable selector: " + line);
        }
        String domains = line.substring(0, index).trim();
        // With no domains before the separator the filter applies everywhere, with both lists
        // empty.
        List domainList = Lists.EMPTY_LIST;
        List antiDomainList = Lists.EMPTY_LIST;
        if (!domains.isEmpty()) {
            SourceGroup parsed = new PatternParser().parse(domains);
            domainList = (List) parsed.first;
            antiDomainList = (List) parsed.second;
        }
        list.cosmeticFilters.add(new CosmeticFilter(selector, domainList, antiDomainList, exception));
    }
}
