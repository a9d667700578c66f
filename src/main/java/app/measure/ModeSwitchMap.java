package app.measure;

/**
 * Switch table over the audio output modes by ordinal (mode - 1): mode 1, a device without an
 * audio output, is case 1; mode 2, the usual output, has no case (0).
 */
public final class ModeSwitchMap {
    public static final int[] map = {1, 0};

    private ModeSwitchMap() {
    }
}
