package app.certs;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

/**
 * The shared empty certificate list used when a TLS session has no certificates.
 */
public final class CertificatesHolder {
    public static final List<Certificate> emptyCertificates = Collections.emptyList();

    private CertificatesHolder() {
    }
}
