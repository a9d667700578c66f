/*
 * Holds filter lists in order and answers two queries over them: which cosmetic selectors apply to
 * a host, and whether a request should be blocked. Each query first calls cache.prepare with the
 * page and the lists, reads one cache flag under the cache's lock, and then scans the lists in
 * order. findMatch fills the caller's FilterResult only when it returns true.
 */
package adfilter;

import java.util.Objects;
import app.container.ComponentContainer;
import app.core.AbstractEncoder;
import app.io.StreamWriter;
import adblock.FilterResult;
import app.util3.CommonUtils;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class FilterSet implements StreamWriter {

	public final ArrayList filterLists;
	/**
	 * Marked transient and left out of write, so only filterLists is serialized; each constructor
	 * builds a fresh cache.
	 */
	public final transient FilterCache cache;

	public FilterSet() {
		this(new ArrayList());
	}

	public FilterSet(ArrayList filterLists) {
		this.filterLists = filterLists;
		FilterCache filterCache = new FilterCache();
		filterCache.initialize();
		this.cache = filterCache;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		CommonUtils.writeList(dos, filterLists);
	}

	/**
	 * Collects, in list order, the selectors of exception cosmetic rules whose domain lists accept
	 * sourceHost; duplicates across lists are kept.
	 */
	public ArrayList getExceptionSelectors(String sourceUrl, String sourceHost) {
		ArrayList result = new ArrayList(2000);
		cache.prepare(sourceUrl, sourceHost, filterLists);
		boolean skipEmptyDomains;
		synchronized (cache) {
			skipEmptyDomains = cache.skipEmptyDomains;
		}
		for (FilterList list : (ArrayList<FilterList>) filterLists) {
			FingerPrint pattern = new FingerPrint(sourceHost);
			ArrayList toAdd = new ArrayList(2000);
			for (CosmeticFilter filter : (ArrayList<CosmeticFilter>) list.cosmeticFilters) {
				// Rules with no domains are skipped when the cache flag is set.
				if (!filter.isException || (filter.domainList.isEmpty() && skipEmptyDomains)) continue;
				boolean applied = AbstractEncoder.matchesFilters(sourceHost, pattern, filter.domainList, filter.antiDomainList);
				if (!applied) continue;
				toAdd.add(filter.selector);
			}
			result.addAll(toAdd);
		}
		return result;
	}

	/**
	 * Same scan as getExceptionSelectors, but for non-exception rules. Each rule adds at most one
	 * selector, so the presized result never has to grow.
	 */
	public ArrayList getSelectors(String sourceUrl, String sourceHost) {
		int count = 0;
		for (FilterList filterList : (ArrayList<FilterList>) filterLists) {
			count += filterList.cosmeticFilters.size();
		}
		ArrayList result = new ArrayList(count);
		cache.prepare(sourceUrl, sourceHost, filterLists);
		boolean skipEmptyDomains;
		synchronized (cache) {
			skipEmptyDomains = cache.skipEmptyDomains;
		}
		for (FilterList filterList : (ArrayList<FilterList>) filterLists) {
			FingerPrint fingerPrint = new FingerPrint(sourceHost);
			final ArrayList cosmeticFilters = filterList.cosmeticFilters;
			ArrayList filtersToAdd = new ArrayList(cosmeticFilters.size());
			for (CosmeticFilter cosmeticFilter : (ArrayList<CosmeticFilter>) cosmeticFilters) {
				if (cosmeticFilter.isException || (cosmeticFilter.domainList.isEmpty() && skipEmptyDomains)) continue;
				boolean applied = AbstractEncoder.matchesFilters(sourceHost, fingerPrint, cosmeticFilter.domainList, cosmeticFilter.antiDomainList);
				if (!applied) continue;
				filtersToAdd.add(cosmeticFilter.selector);
			}
			result.addAll(filtersToAdd);
		}
		return result;
	}

	// Searches all lists for a blocking rule until the timeout runs out; a matching exception rule cancels the block.
	public boolean findMatch(String requestUrl, RequestFlags requestFlags, String sourceUrl, String sourceHost, long timeout, FilterResult result) {
		String title = "";
		String homepage = "";
		String ruleText = "";
		boolean found = false;
		boolean whiteListed = false;
		// This is a wall-clock deadline. A timeout of zero or less trips the first check, and the
		// method returns false.
		long endTime = System.currentTimeMillis() + timeout;
		ComponentContainer requestDetails = new ComponentContainer(1);
		requestDetails.requestUrl = requestUrl;
		requestDetails.requestFingerPrint = new FingerPrint(requestUrl);
		requestDetails.requestFlags = requestFlags;
		requestDetails.sourceHost = sourceHost;
		requestDetails.sourceHostFingerPrint = new FingerPrint(sourceHost);
		cache.prepare(sourceUrl, sourceHost, filterLists);
		boolean disableGenericFilters;
		synchronized (cache) {
			disableGenericFilters = cache.disableGeneric;
		}
		// The flag is only ever set to true, never cleared, and it is written onto the caller's
		// RequestFlags object.
		if (disableGenericFilters) {
			requestFlags.disableGenericFilters = disableGenericFilters;
		}
		for (int i = 0; i < filterLists.size() && !whiteListed; i++) {
			if (System.currentTimeMillis() >= endTime) break;
			FilterList filterList = (FilterList) filterLists.get(i);
			for (int j = 0; j < filterList.matchingFilters.size() && !whiteListed; j++) {
				// The clock is read only when j is 0, 100, 200 and so on. This break ends only the
				// inner loop; the check at the top of the outer loop then stops the scan.
				if (j % 100 == 0 && System.currentTimeMillis() >= endTime) break;
				NetworkFilter networkFilter = (NetworkFilter) filterList.matchingFilters.get(j);
				// The first blocking rule wins: title and homepage fall back to the list name when
				// empty, and later blocking rules are not tested once found is set.
				if (!found && !networkFilter.isException && networkFilter.matches(requestDetails)) {
					title = filterList.title != null && !filterList.title.isEmpty() ? filterList.title : filterList.name;
					homepage = (filterList.homepage != null && !filterList.homepage.isEmpty()) ? filterList.homepage : filterList.name;
					ruleText = networkFilter.text;
					found = true;
				}
				// An exception match ends both loops and makes the method return false, whether it
				// comes before or after the blocking rule.
				if (!whiteListed && networkFilter.isException && networkFilter.matches(requestDetails)) {
					whiteListed = true;
				}
			}
		}
		// Reaching the deadline here also returns false, even when a block was found; result is
		// left untouched on every false return.
		if (System.currentTimeMillis() >= endTime || !found || whiteListed) return false;
		result.requestUrl = requestUrl;
		result.sourceUrl = sourceUrl;
		result.title = title;
		result.homepage = homepage;
		result.ruleText = ruleText;
		return true;
	}

	/**
	 * Returns the index of the first list with exactly this name, or -1 when none has it.
	 */
	public int indexOf(String name) {
		for (int i = 0; i < filterLists.size(); i++) {
			FilterList filterList = (FilterList) filterLists.get(i);
			if (!filterList.name.equals(name)) continue;
			return i;
		}
		return -1;
	}

	public void touch(String url) {
		for (FilterList filterList : (ArrayList<FilterList>) filterLists) {
			filterList.cosmeticFilters.size();
			filterList.matchingFilters.size();
			filterList.whiteListFilters.size();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || FilterSet.class != o.getClass()) return false;
		FilterSet filterSet = (FilterSet) o;
		return Objects.equals(filterLists, filterSet.filterLists);
	}

	@Override
	public int hashCode() {
		return filterLists == null ? 0 : filterLists.hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(filterLists.size() * 4096);
		for (int i = 0; i < filterLists.size(); i++) {
			sb.append("FilterSet#").append(i + 1).append(": ").append(filterLists.get(i));
		}
		return sb.toString();
	}
}
