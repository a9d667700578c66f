package app.analytics2;

/**
 * Contract for the reporter object stored in Analytics.errorReporter.
 */
public interface ErrorReporter {
    void logError(String str, Exception exc);

    void logMessage(String str);

    void recordException(Throwable th);

    void reset();
}
