/*
 * Builds the parse exception that the inherited Analytics contract asks for. The kind given at
 * construction selects a switch branch, and each of the three branches wraps the message and cause
 * in a PlaylistParseException.
 */
package app.error.factory;

import app.core.Analytics;

import app.extract.PlaylistParseException;

public final class ExceptionFactory extends Analytics {
    public ExceptionFactory(int kind) {
        this.kind = kind;
    }

    public final int kind;

    @Override
    public final PlaylistParseException createException(String message, Exception cause) {
        switch (kind) {
            case 0:   return new PlaylistParseException(message, cause);

            case 1:  return new PlaylistParseException(message, cause);

            default: return new PlaylistParseException(message, cause);
        }
    }
}
