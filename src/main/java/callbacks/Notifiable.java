/*
 * Callback contract with one no-argument notification method, onNotify.
 */
package callbacks;

public interface Notifiable {
    void onNotify();
}
