package app.videomodel;

/**
 * A video to play through the local cache proxy: its URL and, when it has one, the key its cached
 * copy is stored under.
 */
public final class VideoRequest {
    private final String url;
    private final String cacheKey;

    public VideoRequest(String url, String cacheKey) {
        this.url = url;
        this.cacheKey = cacheKey;
    }

    public String getUrl() {
        return url;
    }

    /** Null or empty when the URL itself is the key. */
    public String getCacheKey() {
        return cacheKey;
    }
}
