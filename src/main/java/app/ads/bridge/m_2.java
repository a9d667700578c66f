package app.ads.bridge;

import android.database.Cursor;
import android.net.Uri;

/**
 * A query on a content provider client (androidx.core's FontProvider query wrapper): p runs
 * "query = ?" with the arguments, close releases the client.
 */
public interface m_2 {

    Cursor p(Uri data, String[] columns, String[] args);

    void close();
}
