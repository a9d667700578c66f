/*
 * Shows a horizontal row of round dots, one per PIN digit. setPinLength builds the empty child
 * views, and updateDots, called after each digit change, paints each dot filled or outlined in the
 * theme's colorOnSurface.
 */
package valnonix.apps.libcommon.pinlock.internal.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.color.MaterialColors;

import valnonix.apps.vd.R;

/**
 * One dot per PIN digit: filled for each digit entered, outlined for the rest.
 */
public class PinCodeDotContainerView extends LinearLayout {

    private int pinLength;
    private int filled;

    public PinCodeDotContainerView(Context context) {
        this(context, null);
    }

    public PinCodeDotContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Rebuilds the row with length empty dots. */
    public void setPinLength(int length) {
        pinLength = length;
        removeAllViews();
        int size = dp(14);
        int margin = dp(8);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        // Reapplies the previous fill, capped at the new length: with 6 filled and a new length of
        // 4, all four dots come out filled.
        updateDots(Math.min(filled, length));
    }

    /** Fills the first count dots and outlines the others. */
    public void updateDots(int count) {
        filled = count;
        int color = MaterialColors.getColor(this, R.attr.colorOnSurface);
        for (int i = 0; i < pinLength; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(dp(2), color);
            // Fill color 0 is transparent, so only the 2dp stroke shows. The loop relies on
            // setPinLength having created pinLength children; before any call pinLength is 0 and
            // nothing is painted.
            dot.setColor(i < count ? color : 0);
            getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
