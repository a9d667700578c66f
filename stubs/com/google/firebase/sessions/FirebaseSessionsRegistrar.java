// Stand-in for Firebase Sessions' registrar. The real registrar's six component factories (the
// sessions facade, generator, settings, datastore, publisher and lifecycle binder) all serve one
// thing: the id of the current app session. The stand-in has one local component that plays all
// six roles: a session id made in this process, renewed by newSession(), sent nowhere.
package com.google.firebase.sessions;

import java.util.UUID;

public final class FirebaseSessionsRegistrar {

    private static LocalSessions sessions;

    private FirebaseSessionsRegistrar() {
    }

    private static synchronized LocalSessions sessions() {
        if (sessions == null) {
            sessions = new LocalSessions();
        }
        return sessions;
    }

    public static LocalSessions a(Object container) {
        return sessions();
    }

    public static LocalSessions b(Object container) {
        return sessions();
    }

    public static LocalSessions c(Object container) {
        return sessions();
    }

    public static LocalSessions d(Object container) {
        return sessions();
    }

    public static LocalSessions e(Object container) {
        return sessions();
    }

    public static LocalSessions f(Object container) {
        return sessions();
    }

    /** The current session: its id, the first session's id, its index and start time. */
    public static final class LocalSessions {
        private String firstSessionId;
        private String sessionId;
        private int sessionIndex = -1;
        private long startTimeMillis;

        LocalSessions() {
            newSession();
        }

        /** Starts a new session; the first one's id is kept. */
        public synchronized void newSession() {
            sessionId = UUID.randomUUID().toString().replace("-", "");
            if (firstSessionId == null) {
                firstSessionId = sessionId;
            }
            sessionIndex++;
            startTimeMillis = System.currentTimeMillis();
        }

        public synchronized String getSessionId() {
            return sessionId;
        }

        public synchronized String getFirstSessionId() {
            return firstSessionId;
        }

        public synchronized int getSessionIndex() {
            return sessionIndex;
        }

        public synchronized long getStartTimeMillis() {
            return startTimeMillis;
        }
    }
}
