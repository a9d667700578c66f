package app.divider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import com.google.android.material.color.MaterialColors;

import valnonix.apps.vd.R;

/**
 * Builds the list separator drawn by InsetItemDecoration: a line of dividerThickness pixels in the
 * theme's divider colour, inset from the start and the end of the row.
 */
public final class ComponentContainer {

    public final Context context;

    /** Height of the line in pixels; listDividerThickness unless changed. */
    public int dividerThickness;

    /** Insets in pixels from the start and the end of the row. */
    public int insetStart;

    public int insetEnd;

    public ComponentContainer(Context context) {
        this.context = context;
        this.dividerThickness = context.getResources().getDimensionPixelSize(R.dimen.listDividerThickness);
    }

    /** Sets the start inset from a dimension resource. */
    public void setDividerInsetStart(int dimenRes) {
        this.insetStart = this.context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Sets the end inset from a dimension resource. */
    public void setDividerInsetEnd(int dimenRes) {
        this.insetEnd = this.context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * The separator: colorOnSurface at 12% opacity (Material's divider colour), with the start
     * inset on the left, or on the right when the layout runs right to left.
     */
    public InsetDrawable build() {
        int onSurface = MaterialColors.getColor(this.context, R.attr.colorOnSurface, "ComponentContainer");
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.RECTANGLE);
        line.setColor((onSurface & 0x00ffffff) | (0x1f << 24));
        line.setSize(this.dividerThickness, this.dividerThickness);
        boolean rtl = this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return new InsetDrawable(line, rtl ? this.insetEnd : this.insetStart, 0, rtl ? this.insetStart : this.insetEnd, 0);
    }
}
