package app.bridge;

/**
 * The page scripts the browser injects to find media (player, video, audio, document), kept as
 * char arrays and turned into strings on first use; the string fields cache them.
 * The scripts' text is not part of the first commit, so the arrays are empty here and the
 * injected scripts do nothing until their content is supplied.
 */
public abstract class PlaylistScripts {
    public static final char[] playerScriptChars = new char[0];
    public static final char[] videoScriptChars = new char[0];
    public static final char[] audioScriptChars = new char[0];
    public static final char[] documentScriptChars = new char[0];

    public static String playerScript;
    public static String videoScript;
    public static String audioScript;
    public static String documentScript;

    public static String getPlayerScript() {
        if (playerScript == null) {
            playerScript = String.copyValueOf(playerScriptChars);
        }
        return playerScript;
    }
}
