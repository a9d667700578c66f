/*
 * Immutable value pairing an error kind with an HTTP response code. forCode sets the response code
 * to -1. Equality compares both fields, and toString names the kind.
 */
package app.media.load;

import java.util.Arrays;

import lists.ListUtils;

import flags.IntFlags;

public final class ErrorCode {
    public final int errorCode;
    public final int httpResponseCode;

    public ErrorCode(int errorCode, int httpResponseCode) {
        this.errorCode = errorCode;
        this.httpResponseCode = httpResponseCode;
    }

    public static ErrorCode forCode(int i) {
        // -1 marks the absence of an HTTP status, so such codes equal only others that also carry
        // -1.
        return new ErrorCode(i, -1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ErrorCode.class != obj.getClass()) {
            return false;
        }
        ErrorCode errorCode = (ErrorCode) obj;
        return this.httpResponseCode == errorCode.httpResponseCode && this.errorCode == errorCode.errorCode;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{IntFlags.valueOf(this.errorCode), Integer.valueOf(this.httpResponseCode)});
    }

    @Override
    public final String toString() {
        // Kinds 1 to 5 print by name; any other value, including 0, prints as the text null
        // instead of its number.
        return ListUtils.concat(new StringBuilder("{ errorCode=").append(this.errorCode != 1 ? this.errorCode != 2 ? this.errorCode != 3 ? this.errorCode != 4 ? this.errorCode != 5 ? "null" : "UNKNOWN_MEDIA_SITE" : "HTTP_ERROR" : "CANT_CONNECT" : "BAD_FORMAT" : "NO_VIDEOS").append(", httpResponseCode="), this.httpResponseCode, " }");
    }
}
