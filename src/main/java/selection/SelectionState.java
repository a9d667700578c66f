package selection;

/**
 * Which of a row of option views (the storages offered) is chosen: PopupClickDispatcher's default
 * kind marks the tapped view and stores its position here.
 */
public final class SelectionState {

    /** Position of the chosen view; 0 until one is tapped. */
    public int selectedIndex;
}
