package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

import valnonix.apps.vd.application.MyApplication;

/**
 * Holds the app's one StorageProvider, created on first use from the application context.
 */
public final class ProviderHolder {

    private static ProviderHolder instance;

    public final StorageProvider provider;

    public ProviderHolder(StorageProvider provider) {
        this.provider = provider;
    }

    public static synchronized ProviderHolder getInstance() {
        if (instance == null) {
            instance = new ProviderHolder(new StorageProvider(MyApplication.getInstance()));
        }
        return instance;
    }

    /** True when path lies on a removable storage (an SD card) rather than the built-in one. */
    public boolean isRemovable(String path) {
        String root = provider.findRoot(path, provider.directories);
        if (root == null) {
            return false;
        }
        try {
            return Environment.isExternalStorageRemovable(new File(root));
        } catch (IllegalArgumentException e) {
            // Not a storage volume the system knows.
            return false;
        }
    }

    /**
     * The name the system gives the storage at root (e.g. "Internal shared storage", "SD card"),
     * or the root's folder name when the system has none.
     */
    public String getDisplayName(String root) {
        Context context = MyApplication.getInstance();
        if (Build.VERSION.SDK_INT >= 24) {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume volume = manager != null ? manager.getStorageVolume(new File(root)) : null;
            if (volume != null) {
                return volume.getDescription(context);
            }
        }
        return new File(root).getName();
    }
}
