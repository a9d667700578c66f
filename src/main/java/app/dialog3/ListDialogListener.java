package app.dialog3;

import android.content.DialogInterface;

/**
 * Remembers the last clicked item so that the positive button commits it.
 */
public abstract class ListDialogListener implements DialogInterface.OnClickListener {

    /**
     * Starts at 0, so confirming without clicking an item picks the first one.
     */
    public int selectedIndex = 0;

    public abstract void onItemChosen(int index);

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Item clicks pass indices of 0 or more. Positive and negative buttons pass negative
        // constants, so they cannot clash with an item index.
        switch (which) {

            case DialogInterface.BUTTON_POSITIVE: {
                // Positive button confirms the remembered item
                int index = selectedIndex;
                onItemChosen(index);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                dialog.dismiss();
                break;
            }
            default: {
                // Remember clicked item for positive button action
                // For selection list this is the index of chosen item
                selectedIndex = which;
                break;
            }
        }
    }
}
