package app.session;

import android.os.IInterface;

/**
 * A connected media controller as the session reaches it; asBinder identifies it.
 */
public interface ControllerCallback extends IInterface {
}
