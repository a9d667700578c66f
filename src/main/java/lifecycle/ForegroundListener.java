/*
 * Receives callbacks when the app moves to the foreground and to the background.
 */
package lifecycle;

public interface ForegroundListener {
    void onForeground();
    void onBackground();
}
