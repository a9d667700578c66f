package colors;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.color.MaterialColors;

import java.util.Locale;

/**
 * Colours from the current theme, and the layout direction of the user's language.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour the theme of view's context gives colorAttr. A missing attribute throws
     * IllegalArgumentException, as Material's lookup does.
     */
    public static int resolveColor(int colorAttr, View view) {
        return MaterialColors.getColor(view, colorAttr);
    }

    /** The colour context's theme gives colorAttr; tag names the caller in the error. */
    public static int resolveColor(Context context, int colorAttr, String tag) {
        return MaterialColors.getColor(context, colorAttr, tag);
    }

    /** True when the default locale is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
