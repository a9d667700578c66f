package browser;

/**
 * Marks an activity that hosts the browser and the app's other start views; it is started with
 * the start view and the current page address as extras (BrowserActivityBase.createIntent).
 */
public interface BrowserNavigator {
}
