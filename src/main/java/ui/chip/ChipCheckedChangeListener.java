package ui.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final Chip chip;

    /**
     * The chip's own checked-change listener (Material keeps it private in the Chip), set by
     * whoever installs this listener on the chip.
     */
    public CompoundButton.OnCheckedChangeListener internalListener;

    public ChipCheckedChangeListener(Chip chip)
    {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The listener is read from the chip on every call, so a later replacement takes effect.
        // Nothing happens when none is set.
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = internalListener;
        if (onCheckedChangeListener != null)
        {
            onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
