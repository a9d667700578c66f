package j5;

/**
 * The emoji metadata a glyph-checking emoji processor is built over (EmojiCompat's metadata
 * repository). TypedHolder kind 2 only keeps it beside its glyph checker; the emoji2 library is
 * not on the class path, so nothing else reads it.
 */
public final class DialogViews {
}
