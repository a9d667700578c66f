package holder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * A context kept for later checks that need one: whether the storage permission is granted and
 * whether a network connection is up. kind tells the creator's use (2: the download service's
 * network check); -1 when built from a context.
 */
public final class ContextHolder {

    public final int kind;

    public Context context;

    public ContextHolder(Context context) {
        this.kind = -1;
        this.context = context;
    }

    /** The context is set by the caller afterwards. */
    public ContextHolder(int kind) {
        this.kind = kind;
    }

    /** True when the app may write to shared storage (WRITE_EXTERNAL_STORAGE is granted). */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the device has a network connection that reaches the internet. */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
