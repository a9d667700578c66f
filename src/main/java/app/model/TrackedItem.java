/*
 * Mutable record of one tracked item: its row id, name, title, path, and creation and modification
 * times. Equality and hashing depend only on the row id.
 */
package app.model;

import java.util.Arrays;

public final class TrackedItem {
	public long rowId;
	public final String name;
	public String title;
	public String path;
	public long createdAt;
	public long modifiedAt;
	
	public TrackedItem(long rowId, String name, String title, String path, long createdAt, long modifiedAt) {
		this.rowId = rowId;
		this.name = name;
		this.title = title;
		this.path = path;
		this.createdAt = createdAt;
		this.modifiedAt = modifiedAt;
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (other != null && getClass() == other.getClass()) {
			// Only rowId is compared, so two items with rowId 5 but different names or titles are
			// equal. hashCode hashes that same single value to stay consistent.
			return Long.valueOf(rowId).equals(((TrackedItem) other).rowId);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { rowId });
	}
}
