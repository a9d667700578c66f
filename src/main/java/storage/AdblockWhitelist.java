/*
 * Holds the ad-block whitelist in two sets: whitelistRaw, the hosts exactly as stored in
 * adblock_whitelist, and whitelistNormalized, the same hosts with www-style prefixes stripped. The
 * constructor fills only the raw set; the normalized one stays empty until
 * rebuildNormalizedWhitelist runs.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import database.DatabaseHelper;
import ii.HostPrefixStripper;
import taskqueue.TaskQueue;

public final class AdblockWhitelist {
    public static final int NONE = 0;
    public final HashSet whitelistRaw;
    public final HashSet whitelistNormalized;
    public final TaskQueue dbExecutor;

    public AdblockWhitelist() {
        this.whitelistRaw = new HashSet();
        this.whitelistNormalized = new HashSet();
        this.dbExecutor = TaskQueue.getInstance();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query("adblock_whitelist", null, null, null, null, null, null);
        ArrayList hosts = new ArrayList(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Only the first column is read; duplicate hosts collapse into one entry once added to
            // the set.
            String host = cursor.getString(0);
            hosts.add(host);
            cursor.moveToNext();
        }
        cursor.close();
        this.whitelistRaw.addAll(hosts);
    }

    public final void rebuildNormalizedWhitelist() {
        // Cleared first so hosts gone from the raw set don't linger; two raw hosts that differ
        // only by a stripped prefix end up as one normalized entry.
        this.whitelistNormalized.clear();
        Iterator it = this.whitelistRaw.iterator();
        while (it.hasNext()) {
            String host = (String) it.next();
            String normalized = HostPrefixStripper.stripPrefixes(host, HostPrefixStripper.wwwPrefixes);
            this.whitelistNormalized.add(normalized);
        }
    }
}
