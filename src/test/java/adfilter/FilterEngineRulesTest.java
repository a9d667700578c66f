/*
 * Checks the filter engine without starting the app. Lists are parsed from text with DialogViews
 * kind 4's createFilterList and put into a FilterSet; a request is judged as the browser judges
 * it, with resolveDomain giving the page host, applyUriFlags filling RequestFlags from the address
 * and that host, and findMatch answering within a budget of 5000. Page-wide exceptions and element
 * hiding go through a TypedHolder put together by hand around the set. The last test writes the
 * set in its cache form and reads it back.
 */
package adfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import adblock.FilterResult;
import adblock2.RequestFilter;
import app.multi.TypedHolder;
import app.util3.CommonUtils;
import serialization.SerializedFilter;
import views.DialogViews;

/**
 * The rules the ad blocker rests on: the Adblock Plus list text as the app's parser reads it, and
 * the engine's answers for a request (FilterSet.findMatch with the flags RequestFilter sets), a
 * page (the page-wide exceptions) and element hiding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterEngineRulesTest {

    /**
     * The address every parsed list is recorded under, and the name a result falls back to when
     * the list has no title or homepage.
     */
    private static final String LIST_URL = "https://lists.test/list.txt";

    private static FilterList parse(String text) {
        return new DialogViews(4).createFilterList(0, LIST_URL, text);
    }

    /**
     * Prepends the header so rule-only text makes a valid list; each set holds that one list.
     */
    private static FilterSet set(String rules) {
        return new FilterSet(new ArrayList<>(Arrays.asList(parse("[Adblock Plus 2.0]\n" + rules))));
    }

    /** The engine's answer for a sub-request of page, with the flags the browser sets. */
    private static boolean blocks(FilterSet set, String url, String page, FilterResult result) {
        // The page host decides the third-party and domain options, so flags are made from the
        // request address together with it.
        String host = RequestFilter.resolveDomain(page);
        RequestFlags flags = new RequestFlags();
        RequestFilter.applyUriFlags(Uri.parse(url), host, flags);
        return set.findMatch(url, flags, page, host, 5000, result);
    }

    private static boolean blocks(FilterSet set, String url, String page) {
        return blocks(set, url, page, new FilterResult());
    }

    /**
     * Of the four malformed or unsupported lines (bad regex, unknown option, #?# extended
     * selector) only ||ok.test^ and site.test##.ad survive, one matching and one cosmetic. "12
     * hours" gives 12 × 3600 = 43200 seconds and "4 days (update frequency)" gives 4 × 86400 =
     * 345600, the text after the number and unit being ignored.
     */
    @Test
    public void headerAndMetadataAreReadAndBrokenLinesSkipped() {
        FilterList list = parse("[Adblock Plus 2.0]\n! Title: Test list\n! Homepage: https://lists.test/\n"
                + "! Expires: 12 hours\n! Version: 7\n/bad[regex/\n||x.test^$unknownoption\n"
                + "site.test#?#div:-abp-has(.ad)\n||ok.test^\nsite.test##.ad\n");
        assertTrue(list.isValid);
        assertEquals("Test list", list.title);
        assertEquals("https://lists.test/", list.homepage);
        assertEquals(12 * 3600L, list.expireTime);
        assertEquals(7L, list.version);
        assertEquals(1, list.matchingFilters.size());
        assertEquals(1, list.cosmeticFilters.size());
        assertEquals(4 * 86400L, parse("[Adblock Plus 2.0]\n! Expires: 4 days (update frequency)").expireTime);
        assertFalse("a list without the header is refused", parse("! Title: x\n||ads.test^\n").isValid);
    }

    /**
     * || anchors at a host label, so ads.test and cdn.ads.test match but notads.test and
     * ads.test.example.com do not. A leading | anchors at the address start, so the same text
     * inside a query does not match; a trailing | anchors at its end, so "?v=1" breaks it. * is a
     * wildcard and /…/ a regex, here ad followed by digits.
     */
    @Test
    public void addressPatternsMatchWithTheirAnchors() {
        FilterSet set = set("||ads.test^\n|https://start.test/ad\nend.js|\n/banner*.gif\n/\\/ad[0-9]+\\//\n");
        String page = "https://page.test/";
        assertTrue(blocks(set, "https://ads.test/x.js", page));
        assertTrue(blocks(set, "https://cdn.ads.test/x.js", page));
        assertFalse(blocks(set, "https://notads.test/x.js", page));
        assertFalse(blocks(set, "https://ads.test.example.com/x.js", page));
        assertTrue(blocks(set, "https://start.test/ad/1.png", page));
        assertFalse(blocks(set, "https://other.test/?u=https://start.test/ad", page));
        assertTrue(blocks(set, "https://cdn.test/end.js", page));
        assertFalse(blocks(set, "https://cdn.test/end.js?v=1", page));
        assertTrue(blocks(set, "https://cdn.test/banner_728x90.gif", page));
        assertTrue(blocks(set, "https://cdn.test/ad123/x.png", page));
        assertFalse(blocks(set, "https://cdn.test/adx/x.png", page));
    }

    @Test
    public void optionsLimitRulesToTypesPartiesAndDomains() {
        FilterSet set = set("||tracker.test^$third-party\n||cdn.test/lib$script\n||img.test^$~image\n"
                + "||only.test^$domain=news.test|~sport.news.test\n/banner/ad.js$third-party\n");
        assertTrue(blocks(set, "https://tracker.test/t.js", "https://page.test/"));
        assertFalse(blocks(set, "https://tracker.test/t.js", "https://tracker.test/"));
        assertTrue(blocks(set, "https://cdn.test/lib.js", "https://page.test/"));
        assertFalse(blocks(set, "https://cdn.test/lib.png", "https://page.test/"));
        assertFalse(blocks(set, "https://img.test/a.png", "https://page.test/"));
        assertTrue(blocks(set, "https://img.test/a.js", "https://page.test/"));
        assertTrue(blocks(set, "https://only.test/a.js", "https://www.news.test/"));
        assertFalse(blocks(set, "https://only.test/a.js", "https://sport.news.test/"));
        assertFalse(blocks(set, "https://only.test/a.js", "https://page.test/"));
        assertTrue(blocks(set, "https://cdn.test/banner/ad.js", "https://page.test/"));
        assertFalse(blocks(set, "https://page.test/banner/ad.js", "https://page.test/"));
    }

    /**
     * A match fills the result with the request, the page, the rule text and the list's title and
     * homepage; the @@ exception beats the blocking rule for the same host.
     */
    @Test
    public void exceptionsWinAndTheResultNamesRuleAndList() {
        FilterSet set = set("! Title: Test list\n! Homepage: https://lists.test/\n||ads.test^\n@@||ads.test/ok/\n");
        FilterResult result = new FilterResult();
        assertTrue(blocks(set, "https://ads.test/banner.js", "https://page.test/a", result));
        assertEquals("https://ads.test/banner.js", result.requestUrl);
        assertEquals("https://page.test/a", result.sourceUrl);
        assertEquals("||ads.test^", result.ruleText);
        assertEquals("Test list", result.title);
        assertEquals("https://lists.test/", result.homepage);
        assertFalse(blocks(set, "https://ads.test/ok/x.js", "https://page.test/a"));
        // Without a title and homepage the list is named by its address.
        FilterResult unnamed = new FilterResult();
        assertTrue(blocks(set("||ads.test^"), "https://ads.test/b.js", "https://page.test/", unnamed));
        assertEquals(LIST_URL, unnamed.title);
        assertEquals(LIST_URL, unnamed.homepage);
        // With a budget of 0 findMatch answers false even though the rule matches.
        assertFalse("no time left: no answer", set("||ads.test^").findMatch("https://ads.test/b.js",
                new RequestFlags(), "https://page.test/", "page.test", 0, new FilterResult()));
    }

    @Test
    public void pageWideExceptionsTurnFilteringOff() {
        FilterSet set = set("||ads.test^$domain=plain.test\n/generic-ad.\n@@||trusted.test^$document\n@@||plain.test^$genericblock\n"
                + "@@||nohide.test^$elemhide\n@@||nogeneric.test^$generichide\n"
                + "##.everywhere\nnogeneric.test,nohide.test,news.test,~sport.news.test##.ad\nnews.test#@#.everywhere\n");
        // The holder gets the set as primary and a read-write lock as secondary before any query
        // is made.
        TypedHolder engine = new TypedHolder(0, false);
        engine.primary = set;
        engine.secondary = new java.util.concurrent.locks.ReentrantReadWriteLock();
        // $document on a host turns off filtering for its pages; isAllowed is false for a page no
        // such exception names.
        assertTrue(engine.isAllowed("https://trusted.test/page", "trusted.test"));
        assertFalse(engine.isAllowed("https://page.test/", "page.test"));
        // $genericblock: only rules naming their domains still block.
        assertTrue(blocks(set, "https://ads.test/x.js", "https://plain.test/"));
        assertFalse(blocks(set, "https://cdn.test/generic-ad.js", "https://plain.test/"));
        assertTrue(blocks(set, "https://cdn.test/generic-ad.js", "https://page.test/"));

        assertEquals(Arrays.asList(".everywhere"), engine.findEntries("https://page.test/", "page.test"));
        assertEquals(Arrays.asList(".everywhere", ".ad"), engine.findEntries("https://www.news.test/", "www.news.test"));
        assertEquals(Arrays.asList(".everywhere"), engine.findEntries("https://sport.news.test/", "sport.news.test"));
        assertEquals(Arrays.asList(".everywhere"), engine.listEntries("https://news.test/", "news.test"));
        // $generichide drops the generic .everywhere but keeps .ad, which names nogeneric.test;
        // $elemhide makes hasEntry true for nohide.test.
        assertEquals(Arrays.asList(".ad"), engine.findEntries("https://nogeneric.test/", "nogeneric.test"));
        assertTrue(engine.hasEntry("https://nohide.test/", "nohide.test"));
        assertFalse(engine.hasEntry("https://page.test/", "page.test"));
    }

    @Test
    public void theCacheReadsBackWhatTheEngineWrote() throws Exception {
        // The rules cover options, a case-sensitive regex, domain lists with exclusions, a
        // $document exception and both kinds of element-hiding rule, so the round trip carries
        // each of them.
        FilterSet set = set("! Title: T\n! Redirect: https://lists.test/new.txt\n||ads.test^$third-party,script\n"
                + "/\\/ad[0-9]+\\//$match-case\n@@||ads.test/ok/$domain=a.test|~b.a.test\n@@||trusted.test^$document\n"
                + "a.test,~b.a.test##.ad\n#@#.keep\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        set.write(new DataOutputStream(bytes));
        FilterSet read = new FilterSet(CommonUtils.readList(
                new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), SerializedFilter.READER));
        // The read set must equal the written one and still block; the list keeps its address as
        // its name despite the Redirect line.
        assertEquals(set, read);
        assertEquals(LIST_URL, ((FilterList) read.filterLists.get(0)).name);
        assertTrue(blocks(read, "https://ads.test/x.js", "https://page.test/"));
        assertTrue(blocks(read, "https://cdn.test/ad12/x.png", "https://page.test/"));
    }
}
