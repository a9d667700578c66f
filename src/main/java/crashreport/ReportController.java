package crashreport;

import app.core2.MultiTypeHelper;

/**
 * The crash reporter's state: the marker file (name, folder) written while a crash is being
 * handled, the session the app runs in, and the native crash component.
 */
public final class ReportController {

    /** The crash data a native component may have left for a session. */
    public interface NativeComponent {
        boolean hasCrashData(String sessionId);
    }

    public final MultiTypeHelper crashMarker;
    public final NativeComponent nativeComponent;
    public String sessionId;

    public ReportController(MultiTypeHelper crashMarker, NativeComponent nativeComponent) {
        this.crashMarker = crashMarker;
        this.nativeComponent = nativeComponent;
    }

    /** The id of the session the app currently runs in, or null before one is opened. */
    public String currentSessionId() {
        return sessionId;
    }
}
