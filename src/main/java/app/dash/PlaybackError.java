/*
 * Immutable pair of an error code and an HTTP response code, compared and hashed by both.
 */
package app.dash;

import java.util.Arrays;

public final class PlaybackError {
    public final int errorCode;
    public final int httpResponseCode;

    public PlaybackError(final int errorCode, final int httpResponseCode) {
        this.errorCode = errorCode;
        this.httpResponseCode = httpResponseCode;
    }

    @Override // java.lang.Object
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != PlaybackError.class) {
            return false;
        }
        final PlaybackError other = (PlaybackError) obj;
        return this.httpResponseCode == other.httpResponseCode
            && this.errorCode == other.errorCode;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Boxes errorCode through flags.IntFlags.valueOf and hashes it together with the response
        // code, the same two fields that equals compares.
        return Arrays.hashCode(new Object[]{flags.IntFlags.valueOf(this.errorCode),
                this.httpResponseCode});
    }

    @Override // java.lang.Object
    public final String toString() {
        final StringBuilder errMsg = new StringBuilder();

        errMsg.append("{ errorCode=");
        // PlaybackError(3, 404) prints { errorCode=HTTP_ERROR, httpResponseCode=404 }; any code
        // outside 1 to 3 prints as null.
        errMsg.append(this.errorCode != 1 ? this.errorCode != 2
            ? this.errorCode != 3 ? "null"
            : "HTTP_ERROR" : "CANT_CONNECT" : "BAD_FORMAT");
        
        errMsg.append(", httpResponseCode=");
        errMsg.append(this.httpResponseCode);

        errMsg.append(" }");
        return errMsg.toString();
    }
}
