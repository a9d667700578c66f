package media;

/**
 * A track group as the player offers it: for each track whether it can be played
 * (trackSupport, a format support code) and whether it is selected, and whether the player can
 * switch between the group's tracks while playing.
 */
public final class TrackGroupState {
    public static final String KEY_GROUP = "0";
    public static final String KEY_TRACK_SUPPORT = "1";
    public static final String KEY_TRACK_SELECTED = "3";
    public static final String KEY_ADAPTIVE_SUPPORTED = "4";

    public final FormatGroup group;
    public final int[] trackSupport;
    public final boolean[] trackSelected;
    public final boolean adaptiveSupported;

    public TrackGroupState(FormatGroup group, boolean adaptiveSupported, int[] trackSupport, boolean[] trackSelected) {
        if (trackSupport.length != group.formats.length || trackSelected.length != group.formats.length) {
            throw new IllegalArgumentException("One support code and one selection flag per track");
        }
        this.group = group;
        this.adaptiveSupported = adaptiveSupported && group.formats.length > 1;
        this.trackSupport = trackSupport;
        this.trackSelected = trackSelected;
    }
}
