package icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * The tabs button icon: a rounded square outline with the number of open tabs in its middle.
 */
public final class TabCountIcon {

    private TabCountIcon() {
    }

    /**
     * Draws a size x size bitmap: the outline is inset by padding on every side and drawn with
     * strokeWidth and cornerRadius in strokeColor; text is drawn bold at textSize pixels in
     * textColor, centred in the square.
     */
    public static Bitmap create(int size, int strokeWidth, int padding, int cornerRadius, int strokeColor, String text,
                                int textSize, int textColor) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(strokeWidth);
        outline.setColor(strokeColor);
        // The stroke is centred on the path, so the path is moved in by half of it to keep the
        // whole line inside the padding.
        float inset = padding + strokeWidth / 2f;
        RectF frame = new RectF(inset, inset, size - inset, size - inset);
        canvas.drawRoundRect(frame, cornerRadius, cornerRadius, outline);

        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(textColor);
        label.setTextSize(textSize);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        label.getTextBounds(text, 0, text.length(), bounds);
        // Baseline placed so the text's own bounds are centred vertically.
        float baseline = size / 2f - bounds.exactCenterY();
        canvas.drawText(text, size / 2f, baseline, label);
        return bitmap;
    }
}
