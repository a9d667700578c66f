package filtercache;

import persistence.FileStore;

/**
 * The ad-block engine's files in the app's private files folder. Kind 0 keeps the downloaded
 * filter lists, one "&lt;name&gt;.filter" file per list; kind 1 keeps the serialized filter cache
 * under the plain names ("serialized_version", "serialized_filters", "serialized_filters_urls").
 */
public final class FilterFileStore extends FileStore {

    public static final String FILTER_EXTENSION = ".filter";

    public final int kind;

    public FilterFileStore(int kind) {
        this.kind = kind;
    }

    @Override
    public String getFileName(String name) {
        return kind == 0 ? name + FILTER_EXTENSION : name;
    }
}
