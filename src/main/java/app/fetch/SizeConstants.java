/*
 * Holds a zero constant and a size limit taken from ByteUnit.MEGA_BYTE.
 */
package app.fetch;

import units.ByteUnit;

public abstract class SizeConstants {
    public static final int ZERO = 0;
    public static final long MAX_SIZE_BYTES = ByteUnit.MEGA_BYTE.size;
}
