package adfilter;

import java.util.Objects;
import app.core.AbstractEncoder;
import app.io.StreamWriter;
import app.util3.CommonUtils;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * A page-wide exception rule of a filter list ("@@" with $document, $elemhide, $generichide or
 * $genericblock): on the pages it matches it turns filtering off, wholly or in part. The kinds it
 * turns off are whiteListOptions, a mask of the bits below (the same bits as
 * FilterOptions.whiteListOptions and RequestFlags.whiteListType).
 */
public final class WhiteListFilter implements StreamWriter {

	/** No filtering at all on the page. */
	public static final long DOCUMENT = 1L;
	/** No element hiding on the page. */
	public static final long ELEMHIDE = 2L;
	/** No generic (domain-less) element hiding on the page. */
	public static final long GENERICHIDE = 4L;
	/** No generic (domain-less) blocking rules on the page. */
	public static final long GENERICBLOCK = 8L;

	public final String text;
	/** The pages' address pattern; null matches every page. */
	public final NetworkMatchData pageMatch;
	public final long whiteListOptions;
	public final List domainList, antiDomainList;

	public WhiteListFilter(String text, NetworkMatchData pageMatch, long whiteListOptions, List domainList, List antiDomainList) {
		this.text = text;
		this.pageMatch = pageMatch;
		this.whiteListOptions = whiteListOptions;
		this.domainList = domainList;
		this.antiDomainList = antiDomainList;
	}

	/**
	 * True when this rule turns off one of the kinds in whiteListType on the page at pageUrl
	 * (whose host is pageHost): a kind matches, the address pattern matches
	 * and the page's host passes the domain lists.
	 */
	public boolean matches(String pageUrl, String pageHost, long whiteListType) {
		if ((whiteListOptions & whiteListType) == 0L) return false;
		// The address pattern is matched as NetworkFilter matches a request: the fingerprint first,
		// then the pattern with its separator placeholders ('^').
		if (pageMatch != null && ((new FingerPrint(pageUrl).bits & pageMatch.matchFingerPrint.bits) != pageMatch.matchFingerPrint.bits
				|| !AbstractEncoder.matchesRule(pageMatch.matchData, pageMatch.matchAnchor, pageUrl, true))) {
			return false;
		}
		return AbstractEncoder.matchesFilters(pageHost, new FingerPrint(pageHost), domainList, antiDomainList);
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeUTF(text);
		dos.writeLong(whiteListOptions);
		CommonUtils.writeNullable(dos, pageMatch);
		CommonUtils.writeList(dos, domainList);
		CommonUtils.writeList(dos, antiDomainList);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || WhiteListFilter.class != o.getClass()) return false;
		WhiteListFilter that = (WhiteListFilter) o;
		return Objects.equals(text, that.text) &&
			   Objects.equals(pageMatch, that.pageMatch) &&
			   whiteListOptions == that.whiteListOptions &&
			   Objects.equals(domainList, that.domainList) &&
			   Objects.equals(antiDomainList, that.antiDomainList);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { text, whiteListOptions });
	}

	@Override
	public String toString() {
		return "text: " + text +
			   ", pageMatch: " + pageMatch +
			   ", whiteListOptions: " + whiteListOptions +
			   ", domainList: " + domainList +
			   ", antiDomainList: " + antiDomainList;
	}
}
