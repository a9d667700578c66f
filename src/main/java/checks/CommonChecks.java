package checks;

import android.app.Activity;
import android.content.Context;

import com.google.common.base.Strings;

import http.Request;

/**
 * Argument checks and their messages, the download-start bookkeeping, and, as instances, the
 * kinds of serial descriptors (descriptors.Kinds holds them; a kind is compared by name).
 */
public class CommonChecks {
    /** The kind's name, e.g. "CLASS". */
    public final String name;

    public CommonChecks(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CommonChecks && ((CommonChecks) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

    /** Throws "a (-1) must be >= 0" style IllegalArgumentException for a negative value. */
    public static long checkNonNegative(long value, String role) {
        if (value < 0) {
            throw new IllegalArgumentException(role + " (" + value + ") must be >= 0");
        }
        return value;
    }

    /**
     * Fills each %s of template with the next argument; unfilled arguments are appended in
     * brackets and a missing argument leaves %s as it is, so a bad template never throws.
     */
    public static String lenientFormat(String template, Object... args) {
        return Strings.lenientFormat(template, args);
    }

    /**
     * Whether a download is one continuous file, so the playlist help does not apply: TRUE for a
     * live recording, null when the number of parts has to decide.
     */
    public static Boolean resolveSingleDownload(Request mediaInfo, boolean isStreaming) {
        return isStreaming ? Boolean.TRUE : null;
    }

    /** Marks that there are downloads the user has not looked at yet (the downloads item turns red). */
    public static void notifyDownloadStarted(Activity activity) {
        activity.getApplicationContext().getSharedPreferences("NEW_DOWNLOADS_INFO_STORE", Context.MODE_PRIVATE)
                .edit().putBoolean("HAS_UNSEEN_DOWNLOADS_KEY", true).apply();
    }

    /** Rebuilds the activity's menus, so the downloads item shows the new state. */
    public static void refreshDownloadBadge(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
