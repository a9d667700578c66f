package app.errors;

/**
 * Thrown while a site's page data is turned into a playlist; the message names the site, the
 * cause (when there is one) is the failure underneath.
 */
public class Request extends Exception {

    public Request(String siteName) {
        super(siteName);
    }

    public Request(String siteName, Exception cause) {
        super(siteName, cause);
    }
}
