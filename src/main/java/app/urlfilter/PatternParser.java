/*
 * Parses a comma- or pipe-separated list of network patterns into allowed and denied match data,
 * returned as the first and second of a SourceGroup. An entry prefixed with '~' is denied, its
 * text goes through ProStatus.parsePattern, and a trailing '*' leaves it unanchored while any
 * other ending anchors it on the right. For example "a.com, ~b.com*" gives allowed [a.com,
 * right-anchored] and denied [b.com*, unanchored].
 */
package app.urlfilter;

import adfilter.Anchor;
import adfilter.FingerPrint;
import adfilter.Lists;
import adfilter.NetworkMatchData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pro.ProStatus;

import pairs.SourceGroup;

public final class PatternParser
{
    public static final Pattern SEPARATOR = Pattern.compile("\\s*[,|]\\s*");

    public SourceGroup parse(String string)
    {
        if (string.isEmpty())
            return new SourceGroup(Lists.EMPTY_LIST, Lists.EMPTY_LIST);

        ArrayList<NetworkMatchData> allowed = new ArrayList<>(16);
        ArrayList<NetworkMatchData> denied = new ArrayList<>(16);
        SourceGroup term;

        // A separator at the start, or two in a row, yields empty chunks, which are skipped.
        for (String chunk : SEPARATOR.split(string))
        {
            if (chunk.isEmpty())
                continue;

            boolean negated = chunk.charAt(0) == '~';
            if (negated)
                chunk = chunk.substring(1);

            ArrayList parts = ProStatus.parsePattern(0, chunk.length(), chunk);
            if (parts == null)
                term = null;
            else
            {
                Anchor anchor = (chunk.charAt(chunk.length() -1) == '*') ? Anchor.NoAnchoring : Anchor.RightAnchored;
                // SourceGroup here carries the parsed parts in first and the anchor in second,
                // which are read back just below.
                term = new SourceGroup(parts, anchor);
            }
            if (term == null)
                continue;

            List matchBytes = (List) term.first;
            Anchor anchor = (Anchor) term.second;
            FingerPrint fingerPrint = new FingerPrint(matchBytes);
            NetworkMatchData matchData = new NetworkMatchData(matchBytes, fingerPrint, anchor);
            if (negated)
                denied.add(matchData);
            else
                allowed.add(matchData);
        }

        if (allowed.size() > 0)
            allowed.trimToSize();
        if (denied.size() > 0)
            denied.trimToSize();

        // Empty sides share Lists.EMPTY_LIST; non-empty lists were trimmed to their size above.
        List allowedResult = allowed.size() <= 0 ? Lists.EMPTY_LIST : allowed;
        List deniedResult = denied.size() <= 0 ? Lists.EMPTY_LIST : denied;

        return new SourceGroup(allowedResult, deniedResult);
    }
}
