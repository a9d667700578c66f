package widget;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of items inside a menu popup.
 */
public class MenuListView extends ListView {

    public MenuListView(Context context) {
        super(context);
    }
}
