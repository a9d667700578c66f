package androidx.emoji2.text;

import android.text.TextPaint;

/**
 * Checks whether the system font draws a character sequence as one glyph, with its own paint
 * (a) and a per-thread text builder (b).
 */
public final class e_2 {

    public static final ThreadLocal b = new ThreadLocal();

    public final TextPaint a;

    public e_2() {
        this.a = new TextPaint();
        this.a.setTextSize(10.0f);
    }
}
