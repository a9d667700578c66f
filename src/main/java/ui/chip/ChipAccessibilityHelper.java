package ui.chip;

import android.text.TextUtils;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import valnonix.apps.vd.R;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.google.android.material.chip.ChipDrawable;

public final class ChipAccessibilityHelper extends ExploreByTouchHelper
{
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host)
    {
        super(host);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList virtualViewIds)
    {
        // 0 is the chip body, 1 the close icon
        virtualViewIds.add(0);

        // The close icon is exposed only when chip.c() holds, the drawable shows the icon and
        // chip.h is set.
        if (chip.c())
        {
            final ChipDrawable chipDrawable = chip.e;
            if (chipDrawable != null && chipDrawable.closeIconVisible && chip.h != null)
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
                // An explicit close-icon description wins. Otherwise the description is a
                // formatted string built from the chip text, with empty text passed as "" and the
                // result trimmed of surrounding whitespace.
                CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
                if (closeIconContentDescription != null)
                {
                    info.nodeInfo.setContentDescription(closeIconContentDescription);
                }
                else
                {
                    closeIconContentDescription = chip.getText();
                    info.nodeInfo.setContentDescription(
                            chip.getContext().getString(
                                    R.string.mtrl_chip_close_icon_content_description,
                                    TextUtils.isEmpty(closeIconContentDescription) ? NO_STRING : closeIconContentDescription)
                                    .trim());
                }
                info.nodeInfo.setBoundsInParent(Chip.a(chip));
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.nodeInfo.setEnabled(chip.isEnabled());
                break;
            // Any other id, including 0 for the chip body, gets an empty description and the
            // Chip.w bounds.
            default:
                info.nodeInfo.setContentDescription(NO_STRING);
                info.nodeInfo.setBoundsInParent(Chip.w);
                break;
        }
    }
}
