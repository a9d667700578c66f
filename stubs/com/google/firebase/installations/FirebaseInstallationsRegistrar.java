// Stand-in for Firebase Installations' registrar. Its component factory a(container) makes the
// installations component; the stand-in component is local: a random installation id made once
// per process, with no Firebase server behind it.
package com.google.firebase.installations;

import java.util.UUID;

public final class FirebaseInstallationsRegistrar {

    private static LocalInstallations installations;

    private FirebaseInstallationsRegistrar() {
    }

    /** The installations component; container is the component container asking for it. */
    public static synchronized LocalInstallations a(Object container) {
        if (installations == null) {
            installations = new LocalInstallations(UUID.randomUUID().toString());
        }
        return installations;
    }

    /** The installation id of this process. */
    public static final class LocalInstallations {
        private final String id;

        LocalInstallations(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
