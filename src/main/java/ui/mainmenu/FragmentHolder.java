/*
 * Holds one MainMenuAdController reference for later use.
 */
package ui.mainmenu;

import app.main.MainMenuAdController;

public final class FragmentHolder {

    public final MainMenuAdController fragment;

    public FragmentHolder(MainMenuAdController fragment) {
        this.fragment = fragment;
    }
}
