package urlactions;

/**
 * Told about an action on the URL bar's text (entered, or cleared), with that text.
 */
public interface UrlActionListener {
    void onAction(String url);
}
