package c6;

/**
 * Bytes and the count of them already read; readers hold the buffer's monitor while they move
 * the position.
 */
public class CounterBuffer {

    public byte[] data;
    public int position;

    public CounterBuffer(byte[] data) {
        this.data = data;
    }
}
