// Stand-in for the Vungle SDK's VungleError (shrunk to com.vungle.ads.b2_2): why an ad did not
// load or play. The stand-in SDK reports NO_FILL for every load and AD_NOT_LOADED for every play.
package com.vungle.ads;

public class b2_2 extends Exception {

    /** No ad is available for the placement (every load of the stand-in). */
    public static final int NO_FILL = 10001;
    /** play() was called on an ad that is not loaded (every play of the stand-in). */
    public static final int AD_NOT_LOADED = 210;

    private final int code;
    private final String errorMessage;

    public b2_2(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static b2_2 noFill(String placementId) {
        return new b2_2(NO_FILL, "No fill for placement " + placementId);
    }

    public static b2_2 notLoaded(String placementId) {
        return new b2_2(AD_NOT_LOADED, "Ad not loaded for placement " + placementId);
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
