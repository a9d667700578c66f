package check;

import app.hosts2.DefaultHostLists;

/**
 * Requests the resource loader never probes: placeholder "blank" videos players load before the
 * real stream (any address containing an entry of DefaultHostLists.blankVideoUrls).
 */
public abstract class Checker {

    public static boolean isExempt(String url) {
        return android.support.v4.media.session.b_2.W(url, DefaultHostLists.blankVideoUrls);
    }
}
