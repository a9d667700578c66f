/*
 * Pairs two long ids and writes them as 16 big-endian bytes, id1 first; only id2 can change after
 * construction.
 */
package app.model2;

import java.io.DataOutputStream;
import java.io.IOException;

import app.io.StreamWriter;

public final class LongPair implements StreamWriter {
    public final long id1;
    public long id2;

    public LongPair(long id1, long id2) {
        this.id1 = id1;
        this.id2 = id2;
    }

    @Override
    public final void write(DataOutputStream dos) throws IOException {
        dos.writeLong(this.id1);
        dos.writeLong(this.id2);
    }
}
