package w5;

import android.graphics.Bitmap;

/**
 * Takes a loaded bitmap.
 */
public interface BitmapCallback {

    void accept(Bitmap bitmap);
}
