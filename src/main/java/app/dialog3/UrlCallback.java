/*
 * Single-method callback that passes a URL string to its implementer.
 */
package app.dialog3;

public interface UrlCallback {

    void onUrl(String url);
}
