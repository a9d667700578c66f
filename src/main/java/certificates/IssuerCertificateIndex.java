/*
 * Indexes CA certificates by subject name, so a certificate's issuer can be found by matching its
 * issuer name against those subjects and then checking the signature. The map is filled once in
 * the constructor and only read afterwards. With no CA certificates, the map is empty and every
 * lookup returns null.
 */
package certificates;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IssuerCertificateIndex implements IssuerLookup {
    
    /**
     * Keys are subject principals. Each set holds the certificates sharing that subject in the
     * order given, and the set drops equal duplicates.
     */
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsByIssuer;

    public IssuerCertificateIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");

        var certsByIssuer = new LinkedHashMap<X500Principal, Set<X509Certificate>>();

        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");

            Set<X509Certificate> subjectCerts = certsByIssuer.get(subjectX500Principal);

            // Several CA certificates may share one subject name, so each subject keeps a set that
            // the first such certificate creates.
            if (subjectCerts == null) {
                subjectCerts = new LinkedHashSet<>();
                certsByIssuer.put(subjectX500Principal, subjectCerts);
            }

            subjectCerts.add(caCert);
        }

        this.certsByIssuer = certsByIssuer;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");

        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        Set<X509Certificate> issuers = certsByIssuer.get(issuerX500Principal);

        // No CA certificate has a subject matching this certificate's issuer name.
        if (issuers == null) {
            return null;
        }

        // A name match alone is not enough. Candidates are tried in insertion order, and the first
        // whose public key verifies the signature is returned.
        for (X509Certificate issuer : issuers) {
            try {
                cert.verify(issuer.getPublicKey());
                return issuer;
            } catch (Exception ignored) {
                // Not signed by this candidate; try the next one
            }
        }

        // Reached when every candidate with the same name fails verification.
        return null;
    }

    /**
     * Two indexes are equal when their maps hold the same subjects and certificate sets. Map
     * equality ignores insertion order, so the order the certificates were passed in does not
     * matter.
     */
    @Override
    public boolean equals(Object other) {
        return other == this
                || other instanceof IssuerCertificateIndex
                && Intrinsics.areEqual(((IssuerCertificateIndex) other).certsByIssuer, certsByIssuer);
    }

    @Override
    public int hashCode() {
        return certsByIssuer.hashCode();
    }
}
