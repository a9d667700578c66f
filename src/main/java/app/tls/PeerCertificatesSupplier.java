package app.tls;

import java.security.cert.Certificate;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a handshake's peer certificates when OkHttp's Handshake first asks for them. Kind 1
 * hands back the list read from the SSL session.
 */
public final class PeerCertificatesSupplier implements Function0<List<Certificate>> {
    public final int kind;
    public final List<Certificate> certificates;

    public PeerCertificatesSupplier(int kind, List<Certificate> certificates) {
        this.kind = kind;
        this.certificates = certificates;
    }

    @Override
    public List<Certificate> invoke() {
        return certificates;
    }
}
