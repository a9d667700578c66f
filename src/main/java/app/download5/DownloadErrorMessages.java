/*
 * Maps numeric download failure codes to localized error strings, each read once from a string
 * resource when the class is first initialized and kept in a static final field.
 * errorMessageForCode picks a field for each known code and falls back to unknownError. Code 2004
 * is the one case resolved at call time: getNetworkInterfaceDownErrorMsg checks connectivity and
 * the stored downloadInterface preference to choose among three messages. The class is abstract
 * and has only static members, so callers use it without an instance.
 */
package app.download5;

import app.ads.bridge.AdBridge;
import app.settings.AppSettings;

import com.applovin.impl.h8_2;

import valnonix.apps.vd.R;

public abstract class DownloadErrorMessages {

    /**
     * Every message field below is filled during static initialization by passing a resource id to
     * b_2.H, so the lookup happens once per class load rather than per call.
     */
    public static final String cannotResumeError = android.support.v4.media.session.b_2.H(R.string.downloadCannotResumeErrorMsg);
    public static final String externalStorageNotFoundError = android.support.v4.media.session.b_2.H(R.string.downloadExternalStorageNotFoundErrorMsg);
    public static final String otherFileError = android.support.v4.media.session.b_2.H(R.string.downloadOtherFileErrorMsg);
    public static final String httpDataError = android.support.v4.media.session.b_2.H(R.string.downloadHttpDataErrorMsg);
    public static final String insufficientSpaceError = android.support.v4.media.session.b_2.H(R.string.downloadInsufficientSpaceErrorMsg);
    public static final String tooManyRedirectsError = android.support.v4.media.session.b_2.H(R.string.downloadToManyRedirectsErrorMsg);
    public static final String unhandledHttpCodeError = android.support.v4.media.session.b_2.H(R.string.downloadUnhandledHttpCodeErrorMsg);
    public static final String unknownError = android.support.v4.media.session.b_2.H(R.string.downloadUnknownErrorMsg);
    public static final String timeoutError = android.support.v4.media.session.b_2.H(R.string.downloadTimeoutErrorMsg);
    public static final String localFileRemovedError = android.support.v4.media.session.b_2.H(R.string.downloadLocalFileRemovedErrorMsg);
    public static final String remoteFileNotFoundError = android.support.v4.media.session.b_2.H(R.string.downloadRemoteFileNotFoundErrorMsg);
    public static final String remoteFileModifiedError = android.support.v4.media.session.b_2.H(R.string.downloadRemoteFileModifiedErrorMsg);
    public static final String networkInterfaceDownError = android.support.v4.media.session.b_2.H(R.string.downloadNetworkInterfaceDownErrorMsg);
    public static final String wifiDownError = android.support.v4.media.session.b_2.H(R.string.downloadErrorWifiDownErrorMsg);
    public static final String connectionLostError = android.support.v4.media.session.b_2.H(R.string.downloadConnectionLostErrorMsg);
    public static final String batteryLowError = android.support.v4.media.session.b_2.H(R.string.downloadBatteryLowErrorMsg);
    public static final String noStorageAccessError = android.support.v4.media.session.b_2.H(R.string.downloadNoStorageAccessErrorMsg);
    public static final String malformedM3U8Error = android.support.v4.media.session.b_2.H(R.string.downloadMalformedM3U8ErrorMsg);
    public static final String m3u8FileMergeFailedError = android.support.v4.media.session.b_2.H(R.string.downloadM3U8FileMergeFailedErrorMsg);
    public static final String m3u8PlaylistCreateFailedError = android.support.v4.media.session.b_2.H(R.string.downloadM3U8FilePlayListCreateFailedErrorMsg);
    public static final String malformedMpegDashError = android.support.v4.media.session.b_2.H(R.string.downloadMalformedMpegDashErrorMsg);
    public static final String mpegDashFileMergeFailedError = android.support.v4.media.session.b_2.H(R.string.downloadMpegDashFileMergeFailedErrorMsg);
    public static final String mpegDashPlaylistCreateFailedError = android.support.v4.media.session.b_2.H(R.string.downloadMpegDashFilePlayListCreateFailedErrorMsg);
    public static final String malformedUrlError = android.support.v4.media.session.b_2.H(R.string.downloadMalformedUrlErrorMsg);
    public static final String remoteFileIsEmptyError = android.support.v4.media.session.b_2.H(R.string.downloadRemoteFileIsEmptyErrorMsg);

    /**
     * Known codes fall in two ranges, 1001 to 1008 and 2000 to 2014. Any other value returns
     * unknownError, including 1003, which has no case, as well as zero and negative codes. For
     * example, 2007 gives malformedM3U8Error and 1003 gives unknownError.
     */
    public static String errorMessageForCode(int code) {
        String errorMessage;

        switch (code) {
            case 1001:
                errorMessage = otherFileError;
                break;
            case 1002:
                errorMessage = unhandledHttpCodeError;
                break;
            case 1004:
                errorMessage = httpDataError;
                break;
            case 1005:
                errorMessage = tooManyRedirectsError;
                break;
            case 1006:
                errorMessage = insufficientSpaceError;
                break;
            case 1007:
                errorMessage = externalStorageNotFoundError;
                break;
            case 1008:
                errorMessage = cannotResumeError;
                break;
            case 2000:
                errorMessage = timeoutError;
                break;
            case 2001:
                errorMessage = localFileRemovedError;
                break;
            case 2002:
                errorMessage = remoteFileNotFoundError;
                break;
            case 2003:
                errorMessage = remoteFileModifiedError;
                break;
            case 2004:
                // Unlike the other cases, this message is not a fixed field: it is recomputed on
                // each call because it depends on the network state at that moment.
                errorMessage = getNetworkInterfaceDownErrorMsg();
                break;
            case 2005:
                errorMessage = batteryLowError;
                break;
            case 2006:
                errorMessage = noStorageAccessError;
                break;
            case 2007:
                errorMessage = malformedM3U8Error;
                break;
            case 2008:
                errorMessage = m3u8FileMergeFailedError;
                break;
            case 2009:
                errorMessage = m3u8PlaylistCreateFailedError;
                break;
            case 2010:
                errorMessage = malformedMpegDashError;
                break;
            case 2011:
                errorMessage = mpegDashFileMergeFailedError;
                break;
            case 2012:
                errorMessage = mpegDashPlaylistCreateFailedError;
                break;
            case 2013:
                errorMessage = malformedUrlError;
                break;
            case 2014:
                errorMessage = remoteFileIsEmptyError;
                break;
            default:
                errorMessage = unknownError;
                break;
        }

        return errorMessage;
    }

    /**
     * Returns networkInterfaceDownError when AdBridge(6) reports no available network. Otherwise
     * the stored downloadInterface value decides between connectionLostError and wifiDownError.
     */
    private static String getNetworkInterfaceDownErrorMsg() {
        if (!new AdBridge(6).isNetworkAvailable()) {
            return networkInterfaceDownError;
        }
        // Index 1 is the fallback. Any exception from reading or parsing the preference is
        // swallowed and leaves this value in place, so an empty or unparsable stored string
        // behaves like 1.
        int interfaceIndex = 1;
        try {
            interfaceIndex = h8_2.A(AppSettings.preferences.getStringPref("downloadInterface", ""));
        } catch (Exception e) {
            // keeps the default interface when the stored value cannot be read
        }
        // With a stored value of 2, connectionLostError is returned without checking
        // isNetworkConnected(1). With any other value, including the fallback 1, that check
        // decides the result: true gives connectionLostError and false gives wifiDownError. For
        // example, a stored "1" with isNetworkConnected(1) false returns wifiDownError.
        boolean isWifiPreferred = interfaceIndex == 2;
        boolean isWifiAllowed = isWifiPreferred || new AdBridge(6).isNetworkConnected(1);
        return isWifiAllowed ? connectionLostError : wifiDownError;
    }
}
