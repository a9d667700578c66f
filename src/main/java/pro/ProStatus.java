package pro;

import java.util.ArrayList;

import adfilter.DomainPattern;
import app.http.HttpCall;
import app.http.HttpClient;
import app.network.DefaultHttpCall;
import ih.PasscodeLockManager;
import m9.EdgeToEdgeEnabler;

/**
 * The pin-lock settings holder (not a licence): it keeps the installed PasscodeLockManager while
 * pin lock is on. Instances made with a kind serve small roles of their own: 9 is the
 * edge-to-edge enabler MyApplication installs, 21 the HTTP client the playlist loaders and the
 * search engines use; kinds 2 (AdManager's request queue), 26 (the file lists) and 29
 * (MasterActivity) are only handed to the classes that take a ProStatus. getInstance() is the
 * holder itself (kind 0).
 */
public class ProStatus extends EdgeToEdgeEnabler implements HttpClient {
    /** Installed by CommonUtils.setupPinLockConfig while pin lock is on; null otherwise. */
    public static PasscodeLockManager manager;

    private static ProStatus instance;

    public final int kind;

    public ProStatus(int kind) {
        this.kind = kind;
    }

    public static synchronized ProStatus getInstance() {
        if (instance == null) {
            instance = new ProStatus(0);
        }
        return instance;
    }

    /** Pin lock is on exactly while a lock manager is installed. */
    public static boolean isLockManagerSet() {
        return manager != null;
    }

    /** Kind 21: every request gets a fresh plain connection. */
    @Override
    public HttpCall newCall() {
        return new DefaultHttpCall();
    }

    /**
     * Splits the pattern text between start and end at its '*' wildcards into the literal parts
     * that must occur in order ("ads*banner" gives "ads", "banner"). A pattern with no literal part
     * left ("*", "**") matches nothing on its own and is rejected with null.
     */
    public static ArrayList parsePattern(int start, int end, String text) {
        ArrayList parts = new ArrayList(4);
        int partStart = start;
        for (int i = start; i <= end; i++) {
            if (i == end || text.charAt(i) == '*') {
                if (i > partStart) {
                    parts.add(new DomainPattern(text.substring(partStart, i)));
                }
                partStart = i + 1;
            }
        }
        return parts.isEmpty() ? null : parts;
    }
}
