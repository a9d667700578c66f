package io;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.util.Locale;

/**
 * The default icons of bookmarks, history entries and shortcuts: a rounded tile in a colour
 * picked from its letter, with the letter in the middle.
 */
public final class LetterIcons {

    /** Tile colours (Material 600 tones); the letter picks one, so equal letters share a colour. */
    public static final int[] COLORS = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFF4511E,
            0xFF6D4C41, 0xFF757575, 0xFF546E7A
    };

    private LetterIcons() {
    }

    /**
     * The letter shown on the tile: the first letter or digit of the title, else of the URL's
     * host (without "www."), upper-cased; '?' when neither has one.
     */
    public static char pickLetter(String title, String url) {
        char letter = firstLetterOrDigit(title);
        if (letter == 0 && url != null) {
            String host = Uri.parse(url).getHost();
            if (host != null && host.startsWith("www.")) {
                host = host.substring(4);
            }
            letter = firstLetterOrDigit(host != null ? host : url);
        }
        return letter == 0 ? '?' : Character.toUpperCase(letter);
    }

    private static char firstLetterOrDigit(String text) {
        if (text == null) {
            return 0;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                return c;
            }
        }
        return 0;
    }

    /** The tile colour of a letter. */
    public static int colorFor(char letter) {
        return COLORS[Character.toUpperCase(letter) % COLORS.length];
    }

    /**
     * Draws a size x size tile with the given corner radius in backgroundColor, an optional
     * border (strokeWidth in strokeColor, none when 0) and the text centred in textColor at
     * textSize pixels.
     */
    public static Bitmap createIcon(int size, int cornerRadius, int strokeWidth, int strokeColor, int backgroundColor,
                                    String text, int textSize, int textColor) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, size, size);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        if (strokeWidth > 0) {
            float inset = strokeWidth / 2f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(new RectF(inset, inset, size - inset, size - inset), cornerRadius, cornerRadius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        String shown = text.toUpperCase(Locale.ROOT);
        paint.getTextBounds(shown, 0, shown.length(), textBounds);
        canvas.drawText(shown, size / 2f, size / 2f + textBounds.height() / 2f, paint);
        return bitmap;
    }
}
