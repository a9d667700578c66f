/*
 * Holds the constant state shared by WrapperDrawable instances: the wrapped drawable's own state,
 * a tint list, a tint mode and extra changing-configuration flags. newDrawable builds a fresh
 * WrapperDrawable that points back at this state. When a wrapped state exists, it also wraps a new
 * drawable made from that state.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintedDrawableState extends Drawable.ConstantState {
    public int changingFlags;
    public Drawable.ConstantState drawableState;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    @Override
    public int getChangingConfigurations() {

        // Combines its own flags with the wrapped state's flags by OR. With no wrapped state, only
        // changingFlags count.
        return this.changingFlags | (this.drawableState != null ? this.drawableState.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {

        return this.newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources resources) {

        WrapperDrawable result = new WrapperDrawable();
        result.state = this;
        Drawable.ConstantState state = this.drawableState;
        if (state != null) {
            result.setWrapped(state.newDrawable(resources));
        }

        // Looked up once into a static field shared by all wrappers. A failed lookup leaves it
        // null, so the next call tries again.
        if (WrapperDrawable.isProjectedMethod == null) {
            try {
                WrapperDrawable.isProjectedMethod = Drawable.class.getDeclaredMethod("isProjected");
            } catch (Exception ignored) {
                // lookup is best-effort
            }
        }

        return result;
    }
}
