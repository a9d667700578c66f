/*
 * Gives a Chip two virtual accessibility nodes through ExploreByTouchHelper: 0 for the chip body
 * and 1 for its close icon. The icon node is listed only when an icon is set and the chip drawable
 * shows it. It takes its bounds from the drawable's close-icon touch area and turns a click into
 * the chip's close-icon click. A click on the body node clicks the chip.
 */
package ui.chip;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.material.chip.Chip;

import java.util.List;

import valnonix.apps.vd.R;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.google.android.material.chip.ChipDrawable;

public final class ChipAccessibilityHelper extends ExploreByTouchHelper
{
    public final Chip chip;

    /** Bounds reported for the chip body, which is announced through the chip view itself. */
    private static final Rect EMPTY_BOUNDS = new Rect();

    /**
     * chip supplies the state and drawable read here, while host is the view the helper is
     * attached to.
     */
    public ChipAccessibilityHelper(Chip chip, Chip host)
    {
        super(host);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViews(List<Integer> virtualViewIds)
    {
        // 0 is the chip body, 1 the close icon
        virtualViewIds.add(0);

        if (chip.getCloseIcon() != null)
        {
            final ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
            if (chipDrawable != null && chipDrawable.isCloseIconVisible())
            {
                virtualViewIds.add(1);
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat info)
    {
        final String NO_STRING = "";
        switch (virtualViewId)
        {
            case 1:
                final Chip chip = this.chip;
                // An explicit close-icon description wins. Otherwise one is formatted from the
                // chip text, with an empty string in place of empty text and the result trimmed.
                CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
                if (closeIconContentDescription != null)
                {
                    info.setContentDescription(closeIconContentDescription);
                }
                else
                {
                    closeIconContentDescription = chip.getText();
                    info.setContentDescription(
                            chip.getContext().getString(
                                    R.string.mtrl_chip_close_icon_content_description,
                                    TextUtils.isEmpty(closeIconContentDescription) ? NO_STRING : closeIconContentDescription)
                                    .trim());
                }
                info.setBoundsInParent(closeIconTouchBounds(chip));
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setEnabled(chip.isEnabled());
                break;
            default:
                // ExploreByTouchHelper rejects a node left without a content description or parent
                // bounds, so the body node gets an empty description and empty bounds.
                info.setContentDescription(NO_STRING);
                info.setBoundsInParent(EMPTY_BOUNDS);
                break;
        }
    }

    /**
     * The close icon's touch area in the chip's coordinates, as the chip drawable reports it.
     */
    private static Rect closeIconTouchBounds(Chip chip)
    {
        RectF bounds = new RectF();
        ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
        // Without a chip drawable the bounds stay all zero, which gives an empty rect that
        // contains no point.
        if (chipDrawable != null)
        {
            chipDrawable.getCloseIconTouchBounds(bounds);
        }
        // The float edges are truncated toward zero, e.g. a left edge of 10.7 becomes 10.
        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    /**
     * 1 when the point lies on a shown close icon, 0 (the chip body) otherwise.
     */
    @Override
    protected final int getVirtualViewAt(float x, float y)
    {
        // The touch point is truncated to ints like the bounds; a point off the icon, or any point
        // on a chip without one, maps to the body.
        return chip.getCloseIcon() != null && closeIconTouchBounds(chip).contains((int) x, (int) y) ? 1 : 0;
    }

    /**
     * A click on the body clicks the chip, a click on the close icon runs its close action.
     */
    @Override
    protected final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments)
    {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK)
        {
            if (virtualViewId == 0)
            {
                return chip.performClick();
            }
            if (virtualViewId == 1)
            {
                return chip.performCloseIconClick();
            }
        }
        // Any other action, or a click on an id other than 0 or 1, is reported as not handled.
        return false;
    }
}
