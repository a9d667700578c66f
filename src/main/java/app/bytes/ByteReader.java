package app.bytes;

/**
 * Reads big-endian values from a byte array at a moving position.
 */
public final class ByteReader {
    public byte[] data;
    public int position;

    public ByteReader(int size) {
        this.data = new byte[size];
    }

    public void setPosition(int position) {
        if (position < 0 || position > data.length) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + data.length);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    /** Three bytes as an unsigned big-endian value, e.g. "ID3" gives 0x494433. */
    public int readUnsignedInt24() {
        int value = (data[position] & 0xFF) << 16 | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF);
        position += 3;
        return value;
    }

    /** Four bytes of which only the low 7 bits each count, as in ID3 tag sizes. */
    public int readSynchSafeInt() {
        int b1 = data[position] & 0x7F;
        int b2 = data[position + 1] & 0x7F;
        int b3 = data[position + 2] & 0x7F;
        int b4 = data[position + 3] & 0x7F;
        position += 4;
        return (b1 << 21) | (b2 << 14) | (b3 << 7) | b4;
    }
}
