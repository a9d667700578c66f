/*
 * Holds one named filter list: its metadata plus three rule lists, for network, cosmetic and
 * white-list rules. FilterSet scans matchingFilters in findMatch and cosmeticFilters in its
 * selector methods, and falls back to name when title or homepage is empty. write serializes the
 * metadata first and the three lists last, and toString prints counts before listing each rule.
 */
package adfilter;

import java.util.Objects;
import app.io.StreamWriter;
import app.util3.CommonUtils;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class FilterList implements StreamWriter {

	public boolean isValid = false;
	public String name = "";
	public String title = "";
	public String homepage = "";
	public long expireTime = 0L;
	public String redirectUrl = "";
	public String checksum = "";
	/**
	 * Starts at -1, while the other metadata fields start empty or at zero.
	 */
	public long version = -1L;
	/**
	 * These lists are untyped, but toString casts their elements to NetworkFilter, CosmeticFilter
	 * and WhiteListFilter, so an element of another type throws ClassCastException there.
	 */
	public ArrayList matchingFilters = new ArrayList();
	public ArrayList cosmeticFilters = new ArrayList();
	public ArrayList whiteListFilters = new ArrayList();

	public FilterList() {
	}

	public FilterList(boolean isValid, String name) {
		this.isValid = isValid;
		this.name = name;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeBoolean(isValid);
		dos.writeUTF(name);
		dos.writeUTF(title);
		dos.writeUTF(homepage);
		dos.writeLong(expireTime);
		dos.writeUTF(redirectUrl);
		dos.writeUTF(checksum);
		dos.writeLong(version);
		CommonUtils.writeList(dos, matchingFilters);
		CommonUtils.writeList(dos, cosmeticFilters);
		CommonUtils.writeList(dos, whiteListFilters);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || FilterList.class != o.getClass()) return false;
		FilterList that = (FilterList) o;
		return Boolean.valueOf(isValid).equals(that.isValid) &&
			   Objects.equals(name, that.name) &&
			   Objects.equals(title, that.title) &&
			   Objects.equals(homepage, that.homepage) &&
			   Long.valueOf(expireTime).equals(that.expireTime) &&
			   Objects.equals(redirectUrl, that.redirectUrl) &&
			   Objects.equals(checksum, that.checksum) &&
			   Long.valueOf(version).equals(that.version) &&
			   Objects.equals(matchingFilters, that.matchingFilters) &&
			   Objects.equals(cosmeticFilters, that.cosmeticFilters) &&
			   Objects.equals(whiteListFilters, that.whiteListFilters);
	}

	@Override
	public int hashCode() {
		// Only name feeds the hash, so two lists with the same name collide even when their rules
		// differ; equals compares every field.
		return Arrays.hashCode(new Object[] { name });
	}

	@Override
	public String toString() {
		// The white-list count is left out of the summary line and shows only through its own
		// section below.
		final StringBuilder sb = new StringBuilder(4096);
		sb.append("matchingFilters count: ").append(matchingFilters.size());
		sb.append(", cosmeticFilters count: ").append(cosmeticFilters.size());
		sb.append(", metadata: isValid: ").append(isValid);
		sb.append(", title: ").append(title);
		sb.append(", homepage: ").append(homepage);
		sb.append(", expireTime: ").append(expireTime);
		sb.append(", redirectUrl: ").append(redirectUrl);
		sb.append(", checksum: ").append(checksum);
		sb.append(", version: ").append(version);
		if (matchingFilters.size() > 0) {
			sb.append("\nMatching filters:\n");
			for (final NetworkFilter networkFilter : (ArrayList<NetworkFilter>) matchingFilters) {
				sb.append("   ").append(networkFilter.toString()).append("\n");
			}
		}
		if (cosmeticFilters.size() > 0) {
			sb.append("\nCosmetic filters:\n");
			for (final CosmeticFilter cosmeticFilter : (ArrayList<CosmeticFilter>) cosmeticFilters) {
				sb.append("   ").append(cosmeticFilter.toString()).append("\n");
			}
		}
		if (whiteListFilters.size() > 0) {
			sb.append("\nWhiteList filters:\n");
			for (final WhiteListFilter whiteListFilter : (ArrayList<WhiteListFilter>) whiteListFilters) {
				sb.append("   ").append(whiteListFilter.toString()).append("\n");
			}
		}
		return sb.toString();
	}
}
