package adapi;

/**
 * Told when an ad layer has put its ad on screen.
 */
public interface AdListener {
    void onAdShown();
}
