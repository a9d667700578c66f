/*
 * Click handler for the search bar that picks its work by action code. Code 0 closes the search
 * overlay and brings the toolbar back; any other code only clears the search field.
 */
package ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.appbar.MaterialToolbar;

import app.util.ContextUtils;
import components.ComponentContainer;
import permission.PermissionRequest;

import valnonix.apps.vd.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final PermissionRequest host;

    public ActionClickListener(PermissionRequest permissionRequest, int i) {
        this.action = i;
        this.host = permissionRequest;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PermissionRequest host = this.host;
                ((EditText) ((View) host.view).findViewById(R.id.search)).setText("");
                // The overlay is set to GONE (8), the toolbar to VISIBLE (0), and the overlay's
                // views are removed with attachedView reset, so the container keeps nothing from
                // the closed search.
                ComponentContainer container = (ComponentContainer) host.container;
                ((FrameLayout) container.overlayContainer).setVisibility(8);
                ((MaterialToolbar) container.toolbar).setVisibility(0);
                ((FrameLayout) container.overlayContainer).removeAllViews();
                container.attachedView = null;
                // The field is looked up again; by now its text is already cleared when the
                // keyboard is hidden.
                ContextUtils.hideKeyboard((EditText) ((View) host.view).findViewById(R.id.search));
                break;
            default:
                ((EditText) ((View) this.host.view).findViewById(R.id.search)).setText("");
                break;
        }
    }
}
