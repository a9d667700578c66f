package proxy;

/**
 * Settings of the local video proxy cache. debugLogging turns on the proxy's debug messages; it
 * is off unless a debug build switches it on.
 */
public final class ProxyConfig {
    public static volatile boolean debugLogging = false;

    private ProxyConfig() {
    }
}
