package app.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a raw cache key into a fixed-length file-name-safe key.
 */
public final class KeyHasher {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private KeyHasher() {
    }

    /** Lower-case hex MD5 of the key's UTF-8 bytes, 32 characters. */
    public static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            char[] chars = new char[digest.length * 2];
            for (int index = 0; index < digest.length; index++) {
                chars[index * 2] = HEX[(digest[index] >> 4) & 0xf];
                chars[index * 2 + 1] = HEX[digest[index] & 0xf];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
