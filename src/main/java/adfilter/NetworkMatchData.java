/*
 * Groups a network rule's literal match parts with their fingerprint and anchor. It serializes
 * them in the same layout NetworkFilter uses: a presence boolean and the list, then the two
 * nullable fields.
 */
package adfilter;

import java.util.Objects;
import app.io.StreamWriter;
import app.util3.CommonUtils;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class NetworkMatchData implements StreamWriter {

	public final List matchData;
	public final FingerPrint matchFingerPrint;
	public final Anchor matchAnchor;

	public NetworkMatchData(List matchData, FingerPrint matchFingerPrint, Anchor matchAnchor) {
		this.matchData = matchData;
		this.matchFingerPrint = matchFingerPrint;
		this.matchAnchor = matchAnchor;
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		// The leading boolean lets a reader tell a null list from an empty one.
		if (matchData != null) {
			dos.writeBoolean(true);
			CommonUtils.writeList(dos, matchData);
		} else {
			dos.writeBoolean(false);
		}
		CommonUtils.writeNullable(dos, matchFingerPrint);
		CommonUtils.writeNullable(dos, matchAnchor);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || NetworkMatchData.class != o.getClass()) return false;
		NetworkMatchData that = (NetworkMatchData) o;
		return Objects.equals(matchData, that.matchData) &&
			   Objects.equals(matchFingerPrint, that.matchFingerPrint) &&
			   Objects.equals(matchAnchor, that.matchAnchor);
	}

	@Override
	public int hashCode() {
		// Only the fingerprint is hashed; equals also compares the list and the anchor.
		return Arrays.hashCode(new Object[] { matchFingerPrint });
	}

	@Override
	public String toString() {
		return "matchData: " + matchData +
			   ", matchAnchor: " + matchAnchor +
			   ", matchFingerPrint: " + matchFingerPrint;
	}
}
