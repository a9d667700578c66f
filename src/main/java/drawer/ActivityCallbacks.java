package drawer;

/**
 * What the screens hosted in the main activity ask of it beyond its drawers: showing or hiding
 * the toolbar.
 */
public interface ActivityCallbacks {

    void setToolbarShown(boolean shown);
}
