package app.core2;

/**
 * Carries the work item a background job runs on.
 */
public final class JobHolder {

    public final Object payload;

    public JobHolder(Object payload) {
        this.payload = payload;
    }
}
