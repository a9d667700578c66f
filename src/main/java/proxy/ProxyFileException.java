package proxy;

/**
 * A cache file of the proxy could not be opened.
 */
public class ProxyFileException extends Exception {

    public ProxyFileException(Throwable cause) {
        super(cause);
    }
}
