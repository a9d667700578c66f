/*
 * Holds the static match lists for one site. There is a single allowed host, a single HLS path
 * fragment, and empty lists for excluded hosts and excluded paths. Each single-entry list is built
 * with ListUtils.addAndWrap.
 */
package app.sites3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class SiteHosts {
	public static final List hostFilters;
	public static final List excludedHosts;
	public static final List hlsPathPatterns;
	public static final List excludedPaths;

	static {
		ArrayList hosts = new ArrayList<>(1);
		Object host = "spankbang.com";
		hostFilters = ListUtils.addAndWrap(host, hosts, host, hosts);
		excludedHosts = Collections.emptyList();
		ArrayList paths = new ArrayList<>(1);
		Object path = "sb-cd.com/hls/";
		hlsPathPatterns = ListUtils.addAndWrap(path, paths, path, paths);
		excludedPaths = Collections.emptyList();
	}
}
