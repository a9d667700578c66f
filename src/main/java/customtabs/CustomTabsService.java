package customtabs;

import android.os.IInterface;

/**
 * The binder interface of a Custom Tabs service (a browser that opens pages for other apps), as
 * the proxy talks to it.
 */
public interface CustomTabsService extends IInterface {

    /** The interface token every call writes first. */
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
