/*
 * Row holder that adds nothing to MainMenuBaseHolder's binding.
 */
package ui.mainmenu;

import android.view.View;

public final class MainMenuItemHolder extends MainMenuBaseHolder {

    public MainMenuItemHolder(View itemView) {
        super(itemView);
    }
}
