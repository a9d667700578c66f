/*
 * Abstracts the host activity and lifecycle so StartupManager can show consent and prompt dialogs.
 */
package app.main;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

public interface ActivityProvider {
    FragmentActivity getActivity();
    FragmentActivity getSupportActivity();
    FragmentActivity getDialogActivity();
    Lifecycle getLifecycle2();
}
