package viewcompat;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content a view receives (paste, drag and drop, keyboard).
 */
public interface ContentInfoBuilder {

    ContentInfoWrapper build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
