/*
 * Holds a network rule's option bitmasks, third-party condition and domain restrictions, and
 * decides through matches whether a request qualifies. read and write mirror each other: three
 * longs, a presence boolean with the thirdParty value, then the two domain lists. NetworkFilter
 * calls matches before it tests the URL.
 */
package adfilter;

import java.util.Objects;
import app.core.AbstractEncoder;
import app.io.StreamWriter;
import app.stream.ListReader;
import app.util3.CommonUtils;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class FilterOptions implements StreamWriter {

	/**
	 * read returns this shared instance for any result equal to it, so objects obtained from read
	 * may be shared and their fields should not be changed.
	 */
	public static final FilterOptions EMPTY = new FilterOptions();

	public long options = 0L;
	public long antiOptions = 0L;
	public long whiteListOptions = 0L;
	/**
	 * null means the rule ignores third-party status; true or false must equal the request's
	 * isThirdParty.
	 */
	public Boolean thirdParty = null;
	public List domainList = Lists.EMPTY_LIST;
	public List antiDomainList = Lists.EMPTY_LIST;

	public static FilterOptions read(DataInputStream dis) throws IOException {
		long options = dis.readLong();
		long antiOptions = dis.readLong();
		long whiteListOptions = dis.readLong();
		Boolean thirdParty = null;
		if (dis.readBoolean()) {
			thirdParty = dis.readBoolean();
		}
		List domainList = ListReader.readList(dis);
		List antiDomainList = ListReader.readList(dis);
		FilterOptions result = new FilterOptions();
		result.options = options;
		result.antiOptions = antiOptions;
		result.whiteListOptions = whiteListOptions;
		result.thirdParty = thirdParty;
		result.domainList = domainList;
		result.antiDomainList = antiDomainList;
		return result.equals(EMPTY) ? EMPTY : result;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeLong(options);
		dos.writeLong(antiOptions);
		dos.writeLong(whiteListOptions);
		final Boolean thirdParty = this.thirdParty;
		if (thirdParty != null) {
			dos.writeBoolean(true);
			dos.writeBoolean(thirdParty);
		} else {
			dos.writeBoolean(false);
		}
		CommonUtils.writeList(dos, domainList);
		CommonUtils.writeList(dos, antiDomainList);
	}

	public boolean matches(RequestFlags requestFlags, String sourceUrl, FingerPrint sourceHostFingerPrint) {
		// A request with neither a resource type nor a white-list type set passes every check,
		// including the domain checks.
		if (requestFlags.resourceType == 0L && requestFlags.whiteListType == 0L) return true;
		final boolean result;
		// Any white-list bit switches to white-list mode, where options, antiOptions and
		// thirdParty are ignored. For example, whiteListOptions 0b100 and whiteListType 0b110 give
		// 0b100, so only the domains decide.
		if (whiteListOptions != 0L) {
			result = (whiteListOptions & requestFlags.whiteListType) > 0L && AbstractEncoder.matchesFilters(sourceUrl, sourceHostFingerPrint, domainList, antiDomainList);
		} else {
			// With generic filters disabled, a rule with an empty domainList fails at once.
			// Otherwise all checks must pass: thirdParty, a shared options bit if any are set, no
			// shared antiOptions bit, then the domains.
			result = !requestFlags.disableGenericFilters || !domainList.isEmpty() ?
						((thirdParty == null || thirdParty == requestFlags.isThirdParty) &&
						 (options == 0L || (options & requestFlags.resourceType) != 0L) &&
						 (antiOptions == 0L || (antiOptions & requestFlags.resourceType) <= 0L) &&
						 AbstractEncoder.matchesFilters(sourceUrl, sourceHostFingerPrint, domainList, antiDomainList)) :
						false;
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || FilterOptions.class != o.getClass()) return false;
		FilterOptions that = (FilterOptions) o;
		return Long.valueOf(options).equals(that.options) &&
			   Long.valueOf(antiOptions).equals(that.antiOptions) &&
			   Long.valueOf(whiteListOptions).equals(that.whiteListOptions) &&
			   Objects.equals(thirdParty, that.thirdParty) &&
			   Objects.equals(domainList, that.domainList) &&
			   Objects.equals(antiDomainList, that.antiDomainList);
	}

	@Override
	public int hashCode() {
		// The domain lists are left out of the hash, but equals still compares them.
		return Arrays.hashCode(new Object[] { options, antiOptions, whiteListOptions, thirdParty });
	}

	@Override
	public String toString() {
		return "options: " + options +
			   ", antiOptions: " + antiOptions +
			   ", whiteListOptions: " + whiteListOptions +
			   ", thirdParty: " + thirdParty +
			   ", domainList: " + domainList +
			   ", antiDomainList: " + antiDomainList;
	}
}
