// Stand-in for Google Play services' GoogleApiAvailability (play-services-base): only the
// error-code names the app logs. The names are ConnectionResult's public status codes.
package com.google.android.gms.common;

/**
 * Unlike the real GoogleApiAvailability, this stub has no availability check such as
 * isGooglePlayServicesAvailable; only getInstance and getErrorString exist here.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The name of a ConnectionResult status code, e.g. 1 -> "SERVICE_MISSING". */
    public String getErrorString(int errorCode) {
        switch (errorCode) {
            case -1: return "UNKNOWN";
            case 0: return "SUCCESS";
            case 1: return "SERVICE_MISSING";
            case 2: return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3: return "SERVICE_DISABLED";
            case 4: return "SIGN_IN_REQUIRED";
            case 5: return "INVALID_ACCOUNT";
            case 6: return "RESOLUTION_REQUIRED";
            case 7: return "NETWORK_ERROR";
            case 8: return "INTERNAL_ERROR";
            case 9: return "SERVICE_INVALID";
            case 10: return "DEVELOPER_ERROR";
            case 11: return "LICENSE_CHECK_FAILED";
            case 13: return "CANCELED";
            case 14: return "TIMEOUT";
            case 15: return "INTERRUPTED";
            case 16: return "API_UNAVAILABLE";
            case 17: return "SIGN_IN_FAILED";
            case 18: return "SERVICE_UPDATING";
            case 19: return "SERVICE_MISSING_PERMISSION";
            case 20: return "RESTRICTED_PROFILE";
            case 21: return "API_VERSION_UPDATE_REQUIRED";
            case 22: return "RESOLUTION_ACTIVITY_NOT_FOUND";
            case 23: return "API_DISABLED";
            case 24: return "API_DISABLED_FOR_CONNECTION";
            case 99: return "UNFINISHED";
            case 1500: return "DRIVE_EXTERNAL_STORAGE_REQUIRED";
            default: return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }
}
