package overlay;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import components.ComponentContainer;
import permission.PermissionRequest;
import valnonix.apps.vd.R;

/**
 * The buttons of a file list's search overlay (a PermissionRequest of kind 28: the overlay view,
 * the toolbar container it is shown in). Kind 0 (cancel) empties the search, which shows the
 * whole list again, closes the keyboard and gives the toolbar back; kind 1 (clear) only empties
 * the search field.
 */
public final class OverlayButtonListener implements View.OnClickListener {

    public final PermissionRequest overlay;
    public final int kind;

    public OverlayButtonListener(PermissionRequest overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void onClick(View button) {
        View view = (View) overlay.view;
        EditText searchField = view.findViewById(R.id.search);
        searchField.setText("");
        if (kind != 0) {
            return;
        }
        InputMethodManager keyboard = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        ComponentContainer container = (ComponentContainer) overlay.container;
        container.overlayContainer.removeAllViews();
        container.attachedView = null;
        container.overlayContainer.setVisibility(View.GONE);
        container.toolbar.setVisibility(View.VISIBLE);
    }
}
