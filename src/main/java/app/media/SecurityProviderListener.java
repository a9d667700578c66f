/*
 * Receives the outcome of a ProviderInstaller request. On failure it asks Google Play services for
 * the error text of errorCode and keeps nothing; on success it only reads the application
 * instance, so neither outcome changes any state.
 */
package app.media;

import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import valnonix.apps.vd.application.MyApplication;

public final class SecurityProviderListener implements ProviderInstaller.ProviderInstallListener {

    public SecurityProviderListener() {
    }

    @Override
    public final void onProviderInstallFailed(int errorCode, Intent errorIntent) {
        MyApplication application = MyApplication.instance;
        GoogleApiAvailability.getInstance().getErrorString(errorCode);
    }

    @Override
    public final void onProviderInstalled() {
        MyApplication application = MyApplication.instance;
    }
}
