package sources;

/**
 * A progressive media address a data source reads: the URL to fetch and the key its cached copy
 * is stored and shared under.
 */
public interface MediaSource {

    String getUrl();

    String getKey();
}
