/*
 * Applies a string to a WebView: kind 0 passes it, escaped, as a single-quoted argument to the
 * scriptFirst script with no result callback, and any other kind loads it as a URL.
 */
package app.browser2;

import android.webkit.WebView;

import app.injection.ByteStrings;

public final class WebViewTask implements Runnable {
    public final int kind;
    public final WebView webView;
    public final String script;

    public WebViewTask(WebView webView, String script, int kind) {
        this.kind = kind;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        String command = this.script;
        WebView webView = this.webView;

        switch (this.kind) {
            case 0: {
                String script = ByteStrings.scriptFirst;
                // For example, a'b followed by a newline becomes a\'b\n, so the literal cannot
                // close early. A null script is concatenated as the text null.
                webView.evaluateJavascript(ByteStrings.scriptFirst + "'" + escapeForSingleQuotes(command) + "');", null);
                break;
            }
            default:
                webView.loadUrl(command);



        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string.
    private static String escapeForSingleQuotes(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added by later replacements stay single.
        // U+2028 and U+2029 are escaped because older JavaScript engines treat them as line ends
        // inside string literals.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}
