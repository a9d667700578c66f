package modes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ways the browser can show its open tabs, by the mode number the browser screen switches on:
 * 1 FULLSCREEN, an overview of all tabs over the page with the toolbar in an action mode (the tab
 * strip controller), 2 DRAWER, the tabs in the start drawer.
 */
public final class UiModes {

    private static final List<String> TABS_MODES = Collections.unmodifiableList(Arrays.asList("FULLSCREEN", "DRAWER"));

    private UiModes() {
    }

    /** The mode number of a tabs mode name; an unknown name throws. */
    public static int tabsMode(String name) {
        int index = TABS_MODES.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No tabs mode " + name);
        }
        return index + 1;
    }
}
