package androidx.appcompat.widget;

/**
 * Reaches the query update that AppCompat's SearchView runs from its own text watcher (package
 * private there): stores the query, updates the submit, voice and close buttons and the submit
 * area, and tells the query listener when the text changed.
 */
public final class SearchViews {

    private SearchViews() {
    }

    public static void onTextChanged(SearchView searchView, CharSequence text) {
        searchView.onTextChanged(text);
    }
}
