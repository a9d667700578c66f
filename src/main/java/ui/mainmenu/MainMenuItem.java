/*
 * Immutable description of one menu row: its type, icon and label resources, a tint attribute (-1
 * for none), and the click listener that MainMenuBaseHolder.bind installs.
 */
package ui.mainmenu;

public final class MainMenuItem {

    public final int type;
    public final int iconResId;
    public final int textResId;
    public final int tintColor;
    public final MainMenuClickListener clickHandler;

    public MainMenuItem(int type, int iconResId, int textResId, int tintColor, MainMenuClickListener clickHandler) {
        this.type = type;
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.tintColor = tintColor;
        this.clickHandler = clickHandler;
    }
}
