package caption;

/**
 * Bundle keys of a stored subtitle span: its range, flags, type (1 ruby, 2 text emphasis, 3
 * horizontal text in vertical context, 4 voice) and type data, and the keys inside the data of
 * the ruby, text-emphasis and voice spans.
 */
public final class SpanKeys {

    public static final String START_KEY = "0";
    public static final String END_KEY = "1";
    public static final String FLAGS_KEY = "2";
    public static final String TYPE_KEY = "3";
    public static final String DATA_KEY = "4";

    public static final String RUBY_TEXT_KEY = "0";
    public static final String RUBY_POSITION_KEY = "1";

    public static final String EMPHASIS_MARK_SHAPE_KEY = "0";
    public static final String EMPHASIS_MARK_FILL_KEY = "1";
    public static final String EMPHASIS_POSITION_KEY = "2";

    public static final String VOICE_NAME_KEY = "0";

    private SpanKeys() {
    }
}
