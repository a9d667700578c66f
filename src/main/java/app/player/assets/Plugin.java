package app.player.assets;

/**
 * A web video player whose placeholder clips (BlankVideoUrls) are not media to offer: a request
 * for one of them is skipped while the plugin is in UnsupportedSiteChecker.plugins.
 */
public final class Plugin {
}
