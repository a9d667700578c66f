/*
 * Opens the private dialogStateSettings preferences once, when the class loads, and shares one
 * TaggedHolder over them. App.context must be set before first access.
 */
package ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import app.App;

import app.bookmarks.TaggedHolder;

public abstract class DialogState {

	//region variables

	public static final TaggedHolder dialogState;

	//endregion

	static {
		SharedPreferences preferences;
		preferences = App.context.getSharedPreferences("dialogStateSettings", Context.MODE_PRIVATE);
		dialogState = new TaggedHolder(preferences, 24);
	}
}
