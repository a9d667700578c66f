package choice;

/**
 * The state a DASH stream list routes its choice to (ItemSelectionHandler kind 1): the selection
 * being built, and the step. Mode 1 is the video step, after which the audio list follows when
 * there is more than one audio stream; mode 0 is the last step and starts the download.
 */
public final class DashSelectionCallback {

    public final DashDialogBuilder builder;
    public final int mode;

    public DashSelectionCallback(DashDialogBuilder builder, int mode) {
        this.builder = builder;
        this.mode = mode;
    }
}
