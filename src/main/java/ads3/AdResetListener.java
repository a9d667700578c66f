package ads3;

/**
 * Registered with AdManager.addListener; told each time the ad state is reset so ad rows and
 * banners are rebuilt.
 */
public interface AdResetListener {
    void onReset();
}
