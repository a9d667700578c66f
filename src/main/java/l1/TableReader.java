package l1;

import java.nio.ByteBuffer;

/**
 * A table of the emoji metadata (FlatBuffers layout): buffer and the table's position in it;
 * offset reads a field's offset from the table's vtable.
 */
public class TableReader {

    public Object buffer;
    public int position;

    public TableReader(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The offset of the field at vtableOffset relative to the table, or 0 when it is absent. */
    public int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
