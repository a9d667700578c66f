package media;

import android.os.Bundle;

/**
 * A track label in one language; a null language means the label has none.
 */
public final class TextLabel {
    public static final String KEY_LANGUAGE = "0";
    public static final String KEY_VALUE = "1";

    public final String language;
    public final String value;

    public TextLabel(String language, String value) {
        this.language = language;
        this.value = value;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (language != null) {
            bundle.putString(KEY_LANGUAGE, language);
        }
        bundle.putString(KEY_VALUE, value);
        return bundle;
    }
}
