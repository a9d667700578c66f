package provider;

import android.database.Cursor;
import android.net.Uri;

/**
 * A query against a content provider. query returns null when there is no provider or it
 * failed; close releases the provider.
 */
public interface ProviderQuery {

    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
