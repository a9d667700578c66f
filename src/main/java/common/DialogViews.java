package common;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * What a browser tab keeps about its page while its WebView may come and go: the title, the
 * resolved address, its picture (the last preview rendered, shown while the tab is parked) and
 * the saved WebView state that restoreState hands back.
 */
public final class DialogViews {
    public String title;
    public String url;
    public Bitmap favicon;
    public Bundle bundle;
}
