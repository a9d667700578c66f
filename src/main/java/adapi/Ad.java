package adapi;

/**
 * One ad layer: loads its ad into its container, and releases it when no longer needed.
 */
public interface Ad {

    /** Starts loading the ad; a layer that shows it tells its listener. */
    void loadAd();

    /** Removes the ad's views and frees what the layer holds. */
    void destroy();
}
