package drawer;

import android.view.View;

/**
 * An activity with an end drawer (bookmarks, tabs).
 */
public interface EndDrawerHost {

    void closeEndDrawer();

    void unlockEndDrawer();

    void setEndDrawerView(View view);
}
