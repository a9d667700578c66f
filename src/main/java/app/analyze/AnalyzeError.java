package app.analyze;

/**
 * Why a playlist could not be loaded. code 1 is an unexpected failure, 2 a failed connection
 * (httpResponseCode -1) and 3 an HTTP status other than 200 (httpResponseCode holds it).
 */
public final class AnalyzeError {
    public final int code;
    public final int httpResponseCode;

    public AnalyzeError(int code, int httpResponseCode) {
        this.code = code;
        this.httpResponseCode = httpResponseCode;
    }

    @Override
    public String toString() {
        return "AnalyzeError{code=" + code + ", httpResponseCode=" + httpResponseCode + "}";
    }
}
