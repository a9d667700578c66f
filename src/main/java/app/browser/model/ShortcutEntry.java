/*
 * Holds a shortcut with a key, URL, editable title, icon and position index. No constructor draws
 * an icon, so callers that want a default must call createDefaultIcon themselves. Two shortcuts
 * are equal when their URLs match, whatever their key, title or position.
 */
package app.browser.model;

import android.graphics.Bitmap;
import android.support.v4.media.session.b_2;

import java.util.Arrays;

import io.LetterIcons;
import valnonix.apps.vd.R;
import java.util.Objects;

public final class ShortcutEntry {
    public final String key;
    public final String url;
    public String title;
    public Bitmap icon;
    public int position;

    public ShortcutEntry(String key, String url, String title, Bitmap icon, int position) {
        this.key = key;
        this.url = url;
        this.title = title;
        this.icon = icon;
        this.position = position;
    }

    /**
     * Uses the same letter-picking and coloring as the other entry types, but sized with the
     * shortcut icon size and corner radius dimens.
     */
    public static Bitmap createDefaultIcon(String title, String url) {
        char c = LetterIcons.pickLetter(title, url);
        int textSize = b_2.E(R.dimen.textSize);
        return LetterIcons.createIcon(b_2.E(R.dimen.browserShortCutIconSize), b_2.E(R.dimen.browserShortCutDefaultIconCornerRadius), 0, 0, LetterIcons.colorFor(c), String.valueOf(c), textSize, -1);
    }

    public ShortcutEntry copy() {
        return new ShortcutEntry(key, url, title, icon, position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShortcutEntry that = (ShortcutEntry) o;
        // The key is not compared, so two shortcuts with different keys and the same URL are equal
        // and collapse in a HashSet; two null URLs are also equal.
        return Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{url});
    }
}
