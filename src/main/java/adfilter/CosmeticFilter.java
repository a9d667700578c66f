/*
 * Holds one cosmetic rule: a selector, the domains it applies to, the domains it excludes, and
 * whether it is an exception. FilterSet reads these fields to build per-host selector lists, and
 * write serializes them in field order.
 */
package adfilter;

import java.util.Objects;
import app.io.StreamWriter;
import app.util3.CommonUtils;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class CosmeticFilter implements StreamWriter {

	public final String selector;
	public final List domainList, antiDomainList;
	public final boolean isException;

	public CosmeticFilter(String selector, List domainList, List antiDomainList, boolean isException) {
		this.selector = selector;
		this.domainList = domainList;
		this.antiDomainList = antiDomainList;
		this.isException = isException;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeUTF(selector);
		// Both lists come after the selector and before the flag, so a reader must read them back
		// in this same order.
		CommonUtils.writeList(dos, domainList);
		CommonUtils.writeList(dos, antiDomainList);
		dos.writeBoolean(isException);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || CosmeticFilter.class != o.getClass()) return false;
		CosmeticFilter that = (CosmeticFilter) o;
		return Objects.equals(selector, that.selector) &&
			   Objects.equals(domainList, that.domainList) &&
			   Objects.equals(antiDomainList, that.antiDomainList) &&
			   Boolean.valueOf(isException).equals(that.isException);
	}

	@Override
	public int hashCode() {
		// Only the selector is hashed, so rules that differ only in domains or exception flag land
		// in the same bucket; equals still compares every field.
		return Arrays.hashCode(new Object[] { selector });
	}

	@Override
	public String toString() {
		return "selector: " + selector +
			   ", domainList: " + domainList +
			   ", antiDomainList: " + antiDomainList +
			   ", isException: " + isException;
	}
}
