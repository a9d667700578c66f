/*
 * Exposes one static preference holder over a private SharedPreferences file, built when the class
 * loads.
 */
package app.dialog3;

import app.App;
import app.bookmarks.TaggedHolder;

public abstract class MobileDataDialogState {
    public static final TaggedHolder dialogState = new TaggedHolder(App.context.getSharedPreferences("mobileDataUsageDialogStateSettings", 0), 24);
}
