package tabs;

import android.os.IInterface;

/**
 * The client's callback interface of a Custom Tabs session; the service proxy sends it with each
 * call so the service knows the session.
 */
public interface CustomTabsCallback extends IInterface {

    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";
}
