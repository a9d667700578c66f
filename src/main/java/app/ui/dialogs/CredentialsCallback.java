/*
 * Receives the name and address from the shortcut dialog's save path.
 */
package app.ui.dialogs;

public interface CredentialsCallback {
    void submit(String name, String url);
}
