/*
 * Forwards drawing, sizing, padding, state, level and visibility to one wrapped drawable, and lays
 * a tint over it as a colour filter. setWrapped makes this wrapper the wrapped drawable's
 * callback, so its redraw and scheduling requests come back up through the wrapper. The tint list
 * and mode live in the TintedDrawableState, which getConstantState hands out. setState,
 * setTintList and setTintMode all go through updateTint, which resolves the colour for a state set
 * and sets a filter only when the colour or mode differs from the last one.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;
import androidx.core.graphics.drawable.WrappedDrawable;

import java.lang.reflect.Method;

/**
 * Wraps a drawable below API 23 so it can be tinted: every call goes to the wrapped drawable,
 * and the tint is applied to it as a colour filter for its current state.
 */
public class WrapperDrawable extends Drawable implements Drawable.Callback, WrappedDrawable, TintAwareDrawable {
    /** Drawable.isProjected, looked up once for all wrappers; null when missing. */
    public static Method isProjectedMethod;

    /**
     * May be null; then updateTint does nothing and getConstantState returns null.
     */
    public TintedDrawableState state;
    public Drawable wrapped;
    /**
     * The colour and mode of the filter updateTint last set; colorFilterSet tells whether such a
     * filter is in place, so a repeat with equal values is skipped.
     */
    private int currentColor;
    private PorterDuff.Mode currentMode;
    private boolean colorFilterSet;

    public WrapperDrawable() {
    }

    /** A state copying the current one (or empty), for a wrapper that gets its own tint. */
    public TintedDrawableState createState() {
        TintedDrawableState created = new TintedDrawableState();
        // Without a current state the new one starts empty; in both cases a missing mode falls
        // back to SRC_IN, which shows the tint colour only where the wrapped drawable has pixels.
        if (state != null) {
            created.changingFlags = state.changingFlags;
            created.drawableState = state.drawableState;
            created.tintList = state.tintList;
            created.tintMode = state.tintMode;
        }
        if (created.tintMode == null) {
            created.tintMode = PorterDuff.Mode.SRC_IN;
        }
        return created;
    }

    /** Replaces the wrapped drawable, taking over its bounds, state, level and visibility. */
    public void setWrapped(Drawable drawable) {
        // The old drawable stops sending its redraw and scheduling requests to this wrapper before
        // it is let go.
        if (wrapped != null) {
            wrapped.setCallback(null);
        }
        wrapped = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            // These calls run through the wrapper's own overrides, so the values are stored on the
            // wrapper and passed back to the new drawable, and setState also runs updateTint for
            // the new drawable's state.
            setVisible(drawable.isVisible(), true);
            setState(drawable.getState());
            setLevel(drawable.getLevel());
            setBounds(drawable.getBounds());
            if (state != null) {
                // Without this constant state, getConstantState returns null.
                state.drawableState = drawable.getConstantState();
            }
        }
        invalidateSelf();
    }

    @Override
    public Drawable getWrappedDrawable() {
        return wrapped;
    }

    @Override
    public void setWrappedDrawable(Drawable drawable) {
        setWrapped(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (wrapped != null) {
            wrapped.setBounds(bounds);
        }
    }

    @Override
    public int getChangingConfigurations() {
        // Joins the wrapper's own flags, those kept in the state and the wrapped drawable's, so a
        // configuration change that any of them reacts to is reported.
        return super.getChangingConfigurations() | (state != null ? state.getChangingConfigurations() : 0) | wrapped.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        if (state != null && state.drawableState != null) {
            // Refreshed each time the state is handed out, since the wrapped drawable's flags may
            // have changed.
            state.changingFlags = getChangingConfigurations();
            return state;
        }
        return null;
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return wrapped.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public boolean isStateful() {
        ColorStateList tint = state != null ? state.tintList : null;
        // A tint list that changes with state makes the wrapper stateful even over a stateless
        // drawable, so the view keeps sending states and the tint follows them.
        return (tint != null && tint.isStateful()) || wrapped.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        // The wrapped drawable gets the state first; updateTint runs even when that returned
        // false, and a change in either asks for a redraw.
        boolean changed = wrapped.setState(stateSet);
        return updateTint(stateSet) || changed;
    }

    @Override
    public Drawable getCurrent() {
        return wrapped.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || wrapped.setVisible(visible, restart);
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrapped.getPadding(padding);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Drawable.setLevel calls this only when the level changed; the wrapped drawable's answer
        // decides whether a redraw is asked for.
        return wrapped.setLevel(level);
    }

    @Override
    public void setTint(int tint) {
        // A single colour becomes a list that gives that colour for every state.
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public void setTintList(ColorStateList tint) {
        state.tintList = tint;
        updateTint(getState());
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        state.tintMode = tintMode;
        updateTint(getState());
    }

    private boolean updateTint(int[] stateSet) {
        if (state == null) {
            return false;
        }
        ColorStateList tint = state.tintList;
        PorterDuff.Mode mode = state.tintMode;
        if (tint != null && mode != null) {
            // For example, a list with pressed red and default grey gives red for a pressed state
            // set and grey for any other.
            int color = tint.getColorForState(stateSet, tint.getDefaultColor());
            if (!colorFilterSet || color != currentColor || mode != currentMode) {
                // Drawable.setColorFilter(int, Mode) builds a PorterDuff filter and passes it to
                // the overridden setColorFilter(ColorFilter), so the filter lands on the wrapped
                // drawable.
                setColorFilter(color, mode);
                currentColor = color;
                currentMode = mode;
                colorFilterSet = true;
                // True makes setState report a change; the same colour and mode again return false
                // without touching the filter.
                return true;
            }
        } else {
            // Resetting the flag means a later tint is applied even if its colour and mode equal
            // the old ones.
            colorFilterSet = false;
            clearColorFilter();
        }
        return false;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The wrapped drawable's requests are passed on as the wrapper's own, so whatever holds
        // the wrapper redraws it and runs its scheduled frames.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
