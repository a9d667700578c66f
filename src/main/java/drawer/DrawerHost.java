package drawer;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * An activity with a drawer layout: its drawer listeners and the swipe setting.
 */
public interface DrawerHost {

    void addDrawerListener(DrawerLayout.DrawerListener listener);

    void removeDrawerListener(DrawerLayout.DrawerListener listener);

    /** Applies the "gestureDrawerSwipeEnabled" setting to both drawers. */
    void updateDrawerSwipeLock();
}
