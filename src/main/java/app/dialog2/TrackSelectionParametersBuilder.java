package app.dialog2;

import android.content.DialogInterface;

/**
 * A track list of the player's settings (mode 0: audio tracks): the settings list whose entry
 * shows the chosen track's name (layoutBuilder.params.values, the entries' sub-texts; the audio
 * entry is at 1) and the dialog the list is shown in (dialogHolder.dialog).
 */
public final class TrackSelectionParametersBuilder {

    /** The settings list's entries. */
    public static final class Params {
        /** The sub-text under each settings entry (a String[]). */
        public Object values;
    }

    /** The settings list. */
    public static final class SettingsList {
        public final Params params = new Params();
    }

    /** The dialog the track list is shown in. */
    public static final class DialogHolder {
        public DialogInterface dialog;
    }

    public final int mode;

    public final SettingsList layoutBuilder;

    public final DialogHolder dialogHolder;

    public TrackSelectionParametersBuilder(int mode, SettingsList layoutBuilder, DialogHolder dialogHolder) {
        this.mode = mode;
        this.layoutBuilder = layoutBuilder;
        this.dialogHolder = dialogHolder;
    }
}
