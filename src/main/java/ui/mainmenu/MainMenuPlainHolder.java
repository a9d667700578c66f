/*
 * Row holder that adds nothing to MainMenuBaseHolder's binding.
 */
package ui.mainmenu;

import android.view.View;

public final class MainMenuPlainHolder extends MainMenuBaseHolder {

    public MainMenuPlainHolder(View itemView) {
        super(itemView);
    }
}
