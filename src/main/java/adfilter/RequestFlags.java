/*
 * Describes one request for rule matching: bitmasks of its resource type and white-list type,
 * whether it is third-party, and whether generic rules are off. FilterOptions.matches reads every
 * field, and FilterSet.findMatch may set disableGenericFilters on the caller's instance.
 */
package adfilter;

import java.util.Arrays;

public final class RequestFlags {

	public long resourceType = 0L;
	public long whiteListType = 0L;
	public boolean isThirdParty = false;
	/**
	 * When true, FilterOptions rejects any non-white-list rule whose domainList is empty.
	 */
	public boolean disableGenericFilters = false;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || RequestFlags.class != o.getClass()) return false;
		RequestFlags that = (RequestFlags) o;
		return Long.valueOf(resourceType).equals(that.resourceType) &&
			   Long.valueOf(whiteListType).equals(that.whiteListType) &&
			   Boolean.valueOf(isThirdParty).equals(that.isThirdParty) &&
			   Boolean.valueOf(disableGenericFilters).equals(that.disableGenericFilters);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { resourceType, whiteListType, isThirdParty, disableGenericFilters });
	}

	@Override
	public String toString() {
		return "resourceType: " + resourceType +
			   ", whiteListType: " + whiteListType +
			   ", isThirdParty: " + isThirdParty +
			   ", disableGenericFilters: " + disableGenericFilters;
	}
}
