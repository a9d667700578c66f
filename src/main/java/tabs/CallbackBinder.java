package tabs;

import android.os.Binder;
import android.os.IBinder;

/**
 * The local binder of a Custom Tabs callback: it stands for the callback in calls to the service
 * (bindSessionToken sends it as a plain binder).
 */
public abstract class CallbackBinder extends Binder implements CustomTabsCallback {

    public CallbackBinder() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
