package pinlock;

import app.bookmarks.TaggedHolder;
import app.settings.AppSettings;
import valnonix.apps.vd.R;

/**
 * The pin lock settings' store and the defaults the settings screen declares for them.
 */
public final class PinLockDefaults {

    /** The app's settings, where pinLockEnable and pinLockTimeout are kept. */
    public static final TaggedHolder preferences = AppSettings.preferences;

    /** pinLockEnable when never set. */
    public static final boolean defaultEnabled = android.support.v4.media.session.b_2.D(R.bool.pinLockEnableDefaultValue);

    /** pinLockTimeout (seconds, as text) when never set. */
    public static final String defaultTimeout = android.support.v4.media.session.b_2.H(R.string.pinLockTimeoutDefaultValue);

    private PinLockDefaults() {
    }
}
