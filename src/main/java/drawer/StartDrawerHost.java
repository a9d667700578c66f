package drawer;

import android.view.View;

/**
 * An activity with a start drawer (the main menu).
 */
public interface StartDrawerHost {

    void closeStartDrawer();

    boolean isStartDrawerOpen();

    void toggleStartDrawer();

    void unlockStartDrawer();

    void setStartDrawerView(View view);
}
