package app.util3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static checks and stream helpers of the app kept under this name.
 */
public final class t1_2 {

    private t1_2() {
    }

    /** Throws IllegalArgumentException unless the condition holds. */
    public static void l(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /** The value, which must not be negative (IllegalArgumentException otherwise). */
    public static int o(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /** Whether the text is set and not empty. */
    public static boolean P(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Reads the stream to its end into a byte array; bufferSize is the size of the read chunks and
     * maxLength the most bytes taken (IOException when the stream holds more).
     */
    public static byte[] S(InputStream stream, int bufferSize, int maxLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[Math.max(1, bufferSize)];
        int read;
        long total = 0;
        while ((read = stream.read(buffer)) != -1) {
            total += read;
            if (total > maxLength) {
                throw new IOException("Stream longer than " + maxLength + " bytes");
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
