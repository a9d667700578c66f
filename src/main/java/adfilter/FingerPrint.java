/*
 * Condenses a string into a 64-bit mask of the characters it contains. NetworkFilter requires
 * every bit of a rule's mask to be present in the request URL's mask before it runs the full
 * match, so many rules are ruled out cheaply.
 */
package adfilter;

import app.io.StreamWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class FingerPrint implements StreamWriter {

	public long bits;

	public FingerPrint(String str) {
		this.bits = 0L;
		addChars(str);
	}

	public FingerPrint(List matchData) {
		this.bits = 0L;
		for (final Object patternObject : matchData) {
			final DomainPattern pattern = (DomainPattern) patternObject;
			addChars(pattern.data);
		}
	}

	public FingerPrint() {
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeLong(bits);
	}

	// Sets one bit per letter, digit, '_' or '-' found in the string; other characters are ignored.
	public void addChars(String str) {
		for (int i = 0; i < str.length(); i++) {
			int c = str.charAt(i);
			// Maps a-z to bits 0-25, A-Z to 26-51, 0-9 to 52-61, '_' to 62 and '-' to 63. For
			// example, 'b' sets bit 1, 'Z' (90) sets bit 51 and '7' (55) sets bit 59.
			if (c >= 97 && c <= 122) {
				c -= 97;
			} else if (c >= 65 && c <= 90) {
				c -= 39;
			} else if (c >= 48 && c <= 57) {
				c += 4;
			} else if (c == 95 || c == 45) {
				c = ((c == 95 ? 0 : 1) + 62);
			} else {
				c = -1;
			}
			if (c != -1) {
				bits |= (1L << c);
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || FingerPrint.class != o.getClass()) return false;
		FingerPrint that = (FingerPrint) o;
		return bits == that.bits;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { bits });
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(64);
		for (int i = 0; i < Long.numberOfLeadingZeros(bits); i++) sb.append(0);
		sb.append(Long.toBinaryString(bits));
		return "fingerPrint: " + sb;
	}
}
