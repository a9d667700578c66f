package markers;

import java.io.Serializable;

/**
 * Kept in the app's transient state once the browser view has been built, marking that it exists
 * in this process.
 */
public final class ViewContainerMarker implements Serializable {

    public static final ViewContainerMarker instance = new ViewContainerMarker();

    private ViewContainerMarker() {
    }

    /** One marker per process, also after deserialization. */
    private Object readResolve() {
        return instance;
    }
}
