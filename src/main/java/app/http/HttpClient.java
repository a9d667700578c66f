package app.http;

/**
 * Hands out a new call for each request (ObjectWrapper.openStream, the manifest downloader).
 */
public interface HttpClient {
    HttpCall newCall();
}
