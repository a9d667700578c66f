package app.analyze;

/**
 * Carries an AnalyzeError out of the playlist download to loadPlaylist, which turns it into a
 * failed AnalyzeResult.
 */
public final class AnalyzeException extends RuntimeException {
    public final AnalyzeError error;

    public AnalyzeException(AnalyzeError error) {
        super(error.toString());
        this.error = error;
    }
}
