/*
 * Turns the stored browser search engine setting into a SearchEngine. The string preference is
 * converted to an ordinal, and each ordinal from 0 to 6 maps to a SearchEngine that shares one
 * ProStatus and has its own int.
 */
package search;

import com.applovin.impl.h8_2;

import pro.ProStatus;
import engines.SearchEngine;
import flags.IntFlags;
import app.settings.AppSettings;

public abstract class SearchEngineProvider {

    public static final ProStatus cache = new ProStatus(21);

    /**
     * A new SearchEngine is built on every call, and only the ProStatus is shared. For example,
     * ordinal 3 yields new SearchEngine(cache, 0), and any ordinal outside 0 to 6 throws
     * IncompatibleClassChangeError.
     */
    public static SearchEngine getSearchEngine() {
        // Ordinal of the search engine stored in the browser settings
        int engine = IntFlags.ordinal(h8_2.D(AppSettings.preferences.getStringPref("browserSearchEngine", "")));
        ProStatus cache = SearchEngineProvider.cache;

        return switch (engine) {
            case 0 -> new SearchEngine(cache, 4);
            case 1 -> new SearchEngine(cache, 2);
            case 2 -> new SearchEngine(cache, 5);
            case 3 -> new SearchEngine(cache, 0);
            case 4 -> new SearchEngine(cache, 3);
            case 5 -> new SearchEngine(cache, 6);
            case 6 -> new SearchEngine(cache, 1);
            default -> throw new IncompatibleClassChangeError();
        };
    }
}
