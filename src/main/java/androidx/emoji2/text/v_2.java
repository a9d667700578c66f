package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

/**
 * A span that draws one emoji in place of its text; the editor deletes such a span as a whole.
 */
public abstract class v_2 extends ReplacementSpan {
}
