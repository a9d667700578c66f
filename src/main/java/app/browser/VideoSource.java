package app.browser;

/**
 * A video site whose pages must be loaded with the desktop user agent. VideoSources keeps the
 * known ones and tells them by their video page address.
 */
public final class VideoSource {
}
