// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the start state the SDK reports.
// The stand-in SDK has no mediation adapters, so there is nothing to read from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
