/*
 * Lists the anchoring modes a network rule can carry, and writes each one to a stream by its
 * constant name.
 */
package adfilter;

import app.io.StreamWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public enum Anchor implements StreamWriter {
    NoAnchoring, LeftAnchored, RightAnchored, LeftRightAnchored, DomainAnchored, DomainRightAnchored;

    @Override
    public void write(DataOutputStream dos) throws IOException {
        dos.writeUTF(name());
    }
}
