package values;

import android.content.ContentValues;

import app.model.TrackedItem;

/**
 * The row of an ad-block filter subscription in the adblock_subscriptions table.
 */
public final class SubscriptionValues {

    private SubscriptionValues() {
    }

    /**
     * Column names as AdblockSubscriptionStore reads them: title is the attribution, path the
     * filter list url, createdAt the last update time and modifiedAt the expire time.
     */
    public static ContentValues toContentValues(TrackedItem item) {
        ContentValues values = new ContentValues(6);
        values.put("id", item.rowId);
        values.put("name", item.name);
        values.put("attribution", item.title);
        values.put("url", item.path);
        values.put("lastUpdateTime", item.createdAt);
        values.put("expireTime", item.modifiedAt);
        return values;
    }
}
