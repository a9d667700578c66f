package androidx.emoji2.text;

/**
 * The emoji configuration MediaUtils.buildEmojiConfig gives: it loads its emoji metadata from the
 * font source of {@link #loader}.
 */
public final class r_2 {

    public final q_2 loader;

    public r_2(q_2 loader) {
        this.loader = loader;
    }
}
