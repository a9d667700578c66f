/*
 * Wraps one piece of a network rule's match text and records whether it contains the '^'
 * placeholder. FingerPrint reads data from a list of these to build a rule's character mask.
 */
package adfilter;

import java.util.Objects;
import app.io.StreamWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class DomainPattern implements StreamWriter {

	public final String data;
	public final boolean hasSeparatorPlaceholder;

	public DomainPattern(String data) {
		this.data = data;
		// Computed once at construction, so data must be non-null or this throws
		// NullPointerException.
		this.hasSeparatorPlaceholder = data.indexOf('^') != -1;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeUTF(data);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || DomainPattern.class != o.getClass()) return false;
		DomainPattern that = (DomainPattern) o;
		return Boolean.valueOf(hasSeparatorPlaceholder).equals(that.hasSeparatorPlaceholder) &&
			   Objects.equals(data, that.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { data });
	}

	@Override
	public String toString() {
		return "data: " + data +
			   ", hasSeparatorPlaceHolder: " + hasSeparatorPlaceholder;
	}
}
