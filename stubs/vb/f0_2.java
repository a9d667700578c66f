// Stand-in for Firebase Sessions' SessionEvent (shrunk to vb.f0_2): one session event the app
// quality logger publishes. Firebase is not on the class path; no event leaves the app.
package vb;

public class f0_2 {

    public final String sessionId;

    public f0_2(String sessionId) {
        this.sessionId = sessionId;
    }
}
