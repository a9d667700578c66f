/*
 * Seeds and reads the adblock_subscriptions table. insertDefaultSubscription writes the built-in
 * filter list as row id 0, taking its address from a preference, and the read methods turn every
 * row into a TrackedItem while holding DbLock.subscriptionLock.
 */
package storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;

import app.App;
import app.core.BackgroundRunner;
import app.model.TrackedItem;
import database.DatabaseHelper;
import locks.DbLock;
import queries.InsertQuery;

public final class AdblockSubscriptionStore {
    public static final int NONE = 0;
    public long subscriptionId = 0;

    public static void insertDefaultSubscription(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", 0L);
        values.put("name", "EasyList");
        values.put("attribution", "https://easylist.to");
        // The setting adBlockDefaultListUrl, when set, names another address for the list (runs
        // and tests serve it locally); else EasyList's own.
        values.put("url", App.preferences.getString("adBlockDefaultListUrl", "https://easylist.to/easylist/easylist.txt"));
        values.put("lastUpdateTime", 0L);
        values.put("expireTime", 345600L);

        InsertQuery query = new InsertQuery("adblock_subscriptions", values);
        query.execute(db);
    }

    public static ArrayList getSubscriptions() {
        // Holding DbLock.subscriptionLock serializes this read with any other code that takes the
        // same lock.
        synchronized (DbLock.subscriptionLock) {
            Handler handler = BackgroundRunner.mainHandler;
            return queryAllSubscriptions();
        }
    }

    /** Every stored subscription, the filter lists the ad-block settings list (read under the lock). */
    public static ArrayList getAvailableFilters() {
        return getSubscriptions();
    }

    public static ArrayList queryAllSubscriptions() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // All columns are fetched in table order, which the reader below relies on.
        Cursor cursor = db.query("adblock_subscriptions", null, null, null, null, null, null);

        ArrayList subscriptions = new ArrayList(cursor.getCount());
        cursor.moveToFirst();
        // Columns are read by position as id, name, attribution, url, lastUpdateTime and
        // expireTime, the same fields insertDefaultSubscription writes. An empty table yields an
        // empty list, since moveToFirst then leaves the cursor after the last row.
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            String attribution = cursor.getString(2);
            String url = cursor.getString(3);
            long lastUpdateTime = cursor.getLong(4);
            long expireTime = cursor.getLong(5);
            subscriptions.add(new TrackedItem(id, name, attribution, url, lastUpdateTime, expireTime));
            cursor.moveToNext();
        }
        cursor.close();
        return subscriptions;
    }
}
