/*
 * Mutable pair whose equals and hashCode both derive from enabled and count.
 */
package app.state;

import java.util.Arrays;

public final class StateFlags {

  public boolean enabled;
  public int count;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || StateFlags.class != obj.getClass()) {
      return false;
    }

    var that = (StateFlags) obj;

    return Boolean.valueOf(this.enabled).equals(that.enabled) &&
           Integer.valueOf(this.count).equals(that.count);
  }

  @Override
  public int hashCode() {
    // Equal field values give equal hashes, as equals requires; changing a field after insertion
    // changes the hash.
    return Arrays.hashCode(new Object[] { enabled, count });
  }
}
