// Stand-in for Google's User Messaging Platform FormError: the error a consent form or a
// consent-info update reports (code and message). The stand-in platform never fails, so it
// creates none itself.
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
