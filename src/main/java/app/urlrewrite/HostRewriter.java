package app.urlrewrite;

/**
 * A rule of UrlRewriteUtil: media addresses of one CDN whose query (the access token) is taken
 * over from an earlier, cached address of the same file.
 */
public final class HostRewriter {
}
