package drawer;

import android.view.View;

/**
 * An activity with an end drawer (bookmarks, tabs).
 */
public interface EndDrawerHost {

    void openEndDrawer();

    void unlockEndDrawer();

    void setEndDrawerView(View view);
}
