package input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import urlactions.UrlActionListener;

/**
 * The one key listener of a URL field. Enter submits the field: each of listeners
 * (UrlActionListeners, called in the order added) gets the field's text once the key is released.
 * Other keys are left to the field.
 */
public final class CompositeKeyListener implements View.OnKeyListener {

    public List listeners;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }
        // Both halves of the key are consumed so the field never gets a line break; the listeners
        // run once, on release.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            String text = ((TextView) view).getText().toString();
            // A copy, as a listener may remove itself (the start page does when it hides).
            for (Object listener : new ArrayList(listeners)) {
                ((UrlActionListener) listener).onAction(text);
            }
        }
        return true;
    }
}
