/*
 * When the watched view loses focus, it is cast to EditText and its cursor moves to position 0;
 * gaining focus does nothing.
 */
package app.browser.startpage;

import android.view.View;
import android.widget.EditText;

public final class CursorResetFocusListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            ((EditText) view).setSelection(0);
        }
    }
}
