package certificates;

import java.security.cert.X509Certificate;

/**
 * Finds, among trusted CA certificates, the one that issued and signed a certificate.
 */
public interface IssuerLookup {

    /** The trusted certificate that signed cert, or null when none did. */
    X509Certificate findIssuer(X509Certificate cert);
}
