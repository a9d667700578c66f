package o6;

import java.io.IOException;

/**
 * The failure of a bitmap load, if any; TypedHolder.deliverBitmap rethrows it.
 */
public final class ErrorHolder {

    public IOException error;

    public ErrorHolder(IOException error) {
        this.error = error;
    }
}
