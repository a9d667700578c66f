/*
 * Answers a WebView geolocation prompt from a dialog button. Mode 0 grants the origin access, any
 * other mode denies it, and both answers ask WebView to retain the decision. The clicked index is
 * ignored, so the answer depends only on modeAllow.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

public final class GeolocationClickListener implements DialogInterface.OnClickListener {
    public GeolocationClickListener(GeolocationPermissions.Callback callback, String origin, int modeAllow) {
        this.modeAllow = modeAllow;
        this.callback  = callback;
        this.origin    = origin;
    }

    public final int      modeAllow;
    public final GeolocationPermissions.Callback callback;
    public final String   origin;

    @Override
    public void onClick(DialogInterface noUse, int ignored) {
        switch (modeAllow) {
            // The third argument, true, asks WebView to remember this answer for the origin.
            case YES: callback.invoke(origin, true , true); return;
            default : callback.invoke(origin, false, true);
        }
    }

      private static final int YES = 0;
}
