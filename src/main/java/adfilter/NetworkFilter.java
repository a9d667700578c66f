/*
 * Represents one network rule and tests a request against it: options first, then either a regular
 * expression or the literal match data guarded by a character fingerprint. FilterSet.findMatch
 * calls matches with a ComponentContainer holding the request URL, its fingerprint, the flags and
 * the source host. write puts a presence boolean before each optional part, so a reader can tell
 * null from present.
 */
package adfilter;

import app.analytics.AnalyticsReporter;
import app.analytics2.Analytics;
import java.util.Objects;
import app.container.ComponentContainer;
import app.core.AbstractEncoder;
import app.io.StreamWriter;
import app.util3.CommonUtils;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkFilter implements StreamWriter {

	public final String text;
	public final List matchData;
	public final Pattern matchRegex;
	public final FingerPrint matchFingerPrint;
	public final Anchor matchAnchor;
	public final FilterOptions options;
	public final boolean isException;
	/**
	 * Created on the first regex test and reset for each later URL, so one Matcher per rule is
	 * kept between calls.
	 */
	public transient Matcher cachedMatcher = null;

	public NetworkFilter(String text, List matchData, Pattern matchRegex,
				  FingerPrint matchFingerPrint, Anchor matchAnchor,
				  FilterOptions options, boolean isException) {
		this.text = text;
		this.matchData = matchData;
		this.matchRegex = matchRegex;
		this.matchFingerPrint = matchFingerPrint;
		this.matchAnchor = matchAnchor;
		this.options = options;
		this.isException = isException;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeUTF(text);
		if (matchData != null) {
			dos.writeBoolean(true);
			CommonUtils.writeList(dos, matchData);
		} else {
			dos.writeBoolean(false);
		}
		if (matchRegex != null) {
			dos.writeBoolean(true);
			// The pattern is stored as its source text plus its flags, which is enough to compile
			// it again.
			dos.writeUTF(matchRegex.pattern());
			dos.writeInt(matchRegex.flags());
		} else {
			dos.writeBoolean(false);
		}
		CommonUtils.writeNullable(dos, matchFingerPrint);
		CommonUtils.writeNullable(dos, matchAnchor);
		options.write(dos);
		dos.writeBoolean(isException);
	}

	public boolean matches(ComponentContainer requestDetails) {
		RequestFlags requestFlags = (RequestFlags) requestDetails.requestFlags;
		String sourceHost = (String) requestDetails.sourceHost;
		FingerPrint sourceHostFingerPrint = (FingerPrint) requestDetails.sourceHostFingerPrint;
		// sourceHost is passed as the URL argument of options.matches, so the domain checks run on
		// the host.
		boolean matchedOption = options.matches(requestFlags, sourceHost, sourceHostFingerPrint);
		if (!matchedOption) return false;
		String requestUrl = (String) requestDetails.requestUrl;
		if (matchRegex != null) {
			boolean foundMatch = false;
			try {
				if (cachedMatcher == null) {
					cachedMatcher = matchRegex.matcher(requestUrl);
				} else {
					cachedMatcher.reset(requestUrl);
				}
				// find is used rather than matches, so the pattern may hit anywhere in the URL.
				foundMatch = cachedMatcher.find();
			} catch (Exception e) {
				Analytics.errorReporter.logMessage("matchRegex: " + matchRegex);
				Analytics.errorReporter.logMessage("requestUrl: " + requestUrl);
				AnalyticsReporter.logError(e);
				matchRegex.pattern();
			}
			return foundMatch;
		} else if (matchData != null) {
			// If the rule's mask has a bit the URL's mask lacks, matchesRule is skipped. For
			// example, rule bits 0b011 and URL bits 0b010 AND to 0b010, which is not 0b011, so the
			// result is false. matchFingerPrint must be non-null whenever matchData is.
			return ((((FingerPrint) requestDetails.requestFingerPrint).bits & matchFingerPrint.bits) == matchFingerPrint.bits &&
					AbstractEncoder.matchesRule(matchData, matchAnchor, requestUrl, true));
		}
		// A rule with neither a regex nor match data matches every request that its options
		// accept.
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || NetworkFilter.class != o.getClass()) return false;
		NetworkFilter that = (NetworkFilter) o;
		return Objects.equals(text, that.text) &&
			   Objects.equals(matchData, that.matchData) &&
			   Objects.equals(matchFingerPrint, that.matchFingerPrint) &&
			   Objects.equals(matchAnchor, that.matchAnchor) &&
			   (matchRegex != null ?
					that.matchRegex != null && matchRegex.flags() == that.matchRegex.flags() && matchRegex.pattern().equals(that.matchRegex.pattern()) :
					that.matchRegex == null) &&
			   Objects.equals(options, that.options) &&
			   Boolean.valueOf(isException).equals(that.isException);
	}

	@Override
	public int hashCode() {
		// The hash uses only the fingerprint and the regex source. equals compares regexes by
		// source and flags because Pattern does not override equals.
		return Arrays.hashCode(new Object[] { matchFingerPrint, matchRegex != null ? matchRegex.pattern() : null });
	}

	@Override
	public String toString() {
		return "matchData: " + matchData +
			   ", matchAnchor: " + matchAnchor +
			   ", matchFingerPrint: " + matchFingerPrint +
			   ", matchRegex: " + matchRegex +
			   ", options: " + options +
			   ", isException: " + isException;
	}
}
