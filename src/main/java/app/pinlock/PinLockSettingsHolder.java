/*
 * Holds one static TaggedHolder over the private pinLockDialogStateSettings preferences, built
 * once at class load.
 */
package app.pinlock;

import app.App;
import app.bookmarks.TaggedHolder;

public abstract class PinLockSettingsHolder {
	public static final TaggedHolder settings = new TaggedHolder(App.context.getSharedPreferences("pinLockDialogStateSettings", 0), 24);
}
