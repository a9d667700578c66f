/*
 * Provides one shared RelativeLayout parameter object that fills the parent in both directions.
 * Every view given fillParams holds this same instance, so changing it affects all of them.
 */
package app.layout;

import android.widget.RelativeLayout;

public abstract class ViewLayouts {
    public static final RelativeLayout.LayoutParams fillParams
            = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

    static {
        new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
