/*
 * Reads the saved file sort order from the fileStateSettings preferences, and falls back to 1 when
 * reading or converting the stored name throws.
 */
package in;

import app.App;

import com.applovin.impl.h8_2;

import app.bookmarks.TaggedHolder;

public abstract class FileSortSettings {
    public static final TaggedHolder sortPrefs = new TaggedHolder(App.context.getSharedPreferences("fileStateSettings", 0), 24);

    public static int getSortOrder() {
        try {
            String sortOrderName = sortPrefs.getStringPref("fileSortOrder", "");
            return h8_2.E(sortOrderName);
        } catch (Exception e) {
            return 1;
        }
    }
}
