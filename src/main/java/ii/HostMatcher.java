/*
 * Contract for deciding whether a target host matches a pattern host.
 */
package ii;

public interface HostMatcher {
    boolean matches(String targetHost, String patternHost);
}
