/*
 * Holds three flags for an AdManager; isReady needs enabled plus either started or completed.
 */
package ads3;

/**
 * Readiness flags of an {@link AdManager}.
 */
public final class ReadyState {

    public final AdManager owner;

    public boolean started;
    public boolean completed;
    public boolean enabled;

    public ReadyState(AdManager incoming) {
        this.owner = incoming;
        this.started = false;
        this.completed = false;
        this.enabled = false;
    }

    public final boolean isReady() {
        // Example: started=false, completed=true and enabled=true gives true; enabled=false gives
        // false whatever the other two flags are.
        return (this.completed || this.started) && this.enabled;
    }

}
