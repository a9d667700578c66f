package text;

/**
 * File name parts of addresses.
 */
public final class FileNames {

    private FileNames() {
    }

    /**
     * The extension of the last path segment of url, without the dot, query or fragment, e.g.
     * "m3u8" for "https://host/a/b.m3u8?x=1"; "" when the segment has none.
     */
    public static String extensionOf(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }
}
