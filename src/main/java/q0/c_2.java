package q0;

import android.util.TypedValue;

import app.ui.TaggedWrapper;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The splash screen of API 31 and later: the system draws the splash from the launch theme, so
 * only the theme that follows it (postSplashScreenTheme) is applied to the activity.
 */
public final class c_2 extends TaggedWrapper {

    public c_2(MasterActivity activity) {
        super(activity, 16);
    }

    @Override
    public void applySplashScreenTheme() {
        applyPostSplashTheme(((MasterActivity) payload).getTheme(), new TypedValue());
    }
}
