/*
 * Pairs a drawable resource id with a label string resource id for one sync dialog row.
 */
package app.ui.dialogs;

public final class SyncOption {
    public final int iconRes, labelRes;

    public SyncOption(int iconRes, int labelRes) {
        this.iconRes  = iconRes;
        this.labelRes = labelRes;
    }
}
