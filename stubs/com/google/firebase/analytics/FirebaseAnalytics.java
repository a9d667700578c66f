// Stand-in for Firebase Analytics' FirebaseAnalytics: records nothing outside the app. The
// events the app logs are kept in memory (name and a copy of the parameters) while collection is
// enabled; nothing is sent anywhere. The app reaches the recorder through the field `a`
// (zza(Boolean) switches collection, zza(String, Bundle) logs an event), as its code names it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    /** The event recorder behind this instance. */
    public final Recorder a = new Recorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Keeps the logged events in memory; collection is on until switched off. */
    public static final class Recorder {

        private final List<Event> events = new ArrayList<>();
        private boolean collectionEnabled = true;

        /** Switches collection on or off; null leaves it unchanged. */
        public synchronized void zza(Boolean enabled) {
            if (enabled != null) {
                collectionEnabled = enabled;
            }
        }

        /** Logs an event while collection is on; the parameters are copied. */
        public synchronized void zza(String name, Bundle params) {
            if (collectionEnabled) {
                events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
            }
        }

        public synchronized boolean isCollectionEnabled() {
            return collectionEnabled;
        }

        /** A copy of the events logged so far, oldest first. */
        public synchronized List<Event> getEvents() {
            return new ArrayList<>(events);
        }
    }
}
