package choice;

/**
 * The state an HLS stream list routes its choice to (ItemSelectionHandler kind 0): the selection
 * being built, and the step. Mode 0 narrows the choice step by step through the chosen stream's
 * group; other modes finish after a single choice.
 */
public final class MediaSelectionCallback {

    public final androidx.recyclerview.widget.b_2 builder;
    public final int mode;

    public MediaSelectionCallback(androidx.recyclerview.widget.b_2 builder, int mode) {
        this.builder = builder;
        this.mode = mode;
    }
}
