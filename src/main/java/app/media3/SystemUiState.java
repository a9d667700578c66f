package app.media3;

/**
 * What a fullscreen custom view changed and must give back when it leaves: the window and the
 * toolbar holder it works on, whether the toolbar was visible (null until saved), and the system
 * bars' behaviour (API 30+) or the decor view's system UI flags (older) as they were (-1 until
 * saved). BrowserChromeClient saves them when the view is shown, FileContext restores them.
 */
public final class SystemUiState {
    public Object window;
    public Object toolbar;
    public Object toolbarWasVisible;
    public int savedBarsBehavior = -1;
    public int savedSystemUiVisibility = -1;
}
