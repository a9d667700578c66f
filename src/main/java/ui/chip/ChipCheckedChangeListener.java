package ui.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final Chip chip;

    public ChipCheckedChangeListener(Chip chip)
    {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The listener is read from the chip on every call, so a later replacement takes effect.
        // Nothing happens when none is set.
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.i_2;
        if (onCheckedChangeListener != null)
        {
            onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
