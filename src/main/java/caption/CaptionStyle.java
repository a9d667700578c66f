/*
 * Holds one subtitle cue's text or bitmap, placement and style as final fields, and writes them
 * into a Bundle under single-character keys. The constructor only copies its arguments and checks
 * nothing, so callers pass the unset markers themselves. toBundle writes every field except the
 * bitmap. BITMAP_KEY, BITMAP_BYTES_KEY and SPANS_KEY are declared here but written by other code.
 */
package caption;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

/**
 * One subtitle cue (text or bitmap) with its placement and style, and the Bundle keys it is
 * stored under. Unset float values are -Float.MAX_VALUE and unset int values Integer.MIN_VALUE.
 */
public final class CaptionStyle {

    /**
     * Keys run 0 to 9, then a to i. Each is one character, so a new key must not reuse one already
     * taken.
     */
    public static final String TEXT_KEY = "0";
    public static final String TEXT_ALIGNMENT_KEY = "1";
    public static final String MULTI_ROW_ALIGNMENT_KEY = "2";
    public static final String BITMAP_KEY = "3";
    public static final String LINE_KEY = "4";
    public static final String LINE_TYPE_KEY = "5";
    public static final String LINE_ANCHOR_KEY = "6";
    public static final String POSITION_KEY = "7";
    public static final String POSITION_ANCHOR_KEY = "8";
    public static final String SIZE_TYPE_KEY = "9";
    public static final String SIZE_KEY = "a";
    public static final String WIDTH_KEY = "b";
    public static final String TEXT_SIZE_KEY = "c";
    public static final String BACKGROUND_COLOR_KEY = "d";
    public static final String BACKGROUND_OVERRIDE_KEY = "e";
    public static final String WINDOW_COLOR_KEY = "f";
    public static final String PADDING_KEY = "g";
    public static final String SPANS_KEY = "h";
    public static final String BITMAP_BYTES_KEY = "i";

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    /**
     * When unset this is -Float.MAX_VALUE, and toBundle stores that marker unchanged. A reader
     * must compare against it rather than use it as a coordinate.
     */
    public final float line;
    /**
     * When unset this is Integer.MIN_VALUE, as for the other int placement fields.
     */
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int sizeType;
    public final float size;
    public final float width;
    public final float textSize;
    public final boolean backgroundOverride;
    public final int backgroundColor;
    public final int windowColor;
    public final float padding;

    /**
     * Several neighbouring parameters share a type, such as size, width and textSize, so a swapped
     * pair still compiles and is only caught by the values.
     */
    public CaptionStyle(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment,
                        Bitmap bitmap, float line, int lineType, int lineAnchor, float position,
                        int positionAnchor, int sizeType, float size, float width, float textSize,
                        boolean backgroundOverride, int backgroundColor, int windowColor, float padding) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.sizeType = sizeType;
        this.size = size;
        this.width = width;
        this.textSize = textSize;
        this.backgroundOverride = backgroundOverride;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.padding = padding;
    }

    /**
     * Every field but the bitmap, under the keys above; the caller stores the bitmap itself
     * (as bytes under BITMAP_BYTES_KEY when the bundle must survive serialisation).
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null text is left out instead of stored, so a reader finds no TEXT_KEY when the cue
        // has no text.
        if (this.text != null) {
            bundle.putCharSequence(TEXT_KEY, this.text);
        }
        // Unlike text, a null alignment is stored as a null entry under its key.
        bundle.putSerializable(TEXT_ALIGNMENT_KEY, this.textAlignment);
        bundle.putSerializable(MULTI_ROW_ALIGNMENT_KEY, this.multiRowAlignment);
        // Numbers go in without a check, unset markers included. For example, an unset line is
        // stored as -Float.MAX_VALUE and an unset lineType as Integer.MIN_VALUE.
        bundle.putFloat(LINE_KEY, this.line);
        bundle.putInt(LINE_TYPE_KEY, this.lineType);
        bundle.putInt(LINE_ANCHOR_KEY, this.lineAnchor);
        bundle.putFloat(POSITION_KEY, this.position);
        bundle.putInt(POSITION_ANCHOR_KEY, this.positionAnchor);
        bundle.putInt(SIZE_TYPE_KEY, this.sizeType);
        bundle.putFloat(SIZE_KEY, this.size);
        bundle.putFloat(WIDTH_KEY, this.width);
        bundle.putFloat(TEXT_SIZE_KEY, this.textSize);
        bundle.putBoolean(BACKGROUND_OVERRIDE_KEY, this.backgroundOverride);
        bundle.putInt(BACKGROUND_COLOR_KEY, this.backgroundColor);
        bundle.putInt(WINDOW_COLOR_KEY, this.windowColor);
        bundle.putFloat(PADDING_KEY, this.padding);
        // A new Bundle is made on each call, so the caller can add the bitmap to it without
        // touching this cue.
        return bundle;
    }
}
