/*
 * Builds one of two view controllers, chosen by the integer given at construction. Kind 0 gives a
 * DownloadsFragment with its receiver, handler, update runnable and storage updater attached. Any
 * other value gives a bare BrowserViewContainer.
 */
package app.presenters;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AbstractEncoder;
import app.files.AppEventReceiver;
import app.files.BrowserViewContainer;
import app.files.DownloadsFragment;
import app.files.StorageStatsUpdater;
import app.holders.IntentDispatcher;
import app.tasks.CloseRunnable;

import viewcontroller.ViewController;

public final class PresenterFactory extends IntentDispatcher {
    /**
     * Only 0 is special; for example, both 1 and -1 fall through to the default branch.
     */
    public final int kind;

    public PresenterFactory(int n) {
        super();
        this.kind = n;
    }

    @Override
    public final ViewController create() {

        switch (this.kind) {
            default: {

                return new BrowserViewContainer();
            }

            case 0: {

                DownloadsFragment fragment = new DownloadsFragment();
                fragment.downloadReceiver = new AppEventReceiver(fragment, 0);
                // The handler runs on the looper returned by ensureLooper.
                fragment.handler = new Handler(AbstractEncoder.ensureLooper());
                fragment.updateRunnable = new CloseRunnable(fragment, 4);
                // The updater starts with an empty storage-info reference and a false state flag.
                StorageStatsUpdater updater = new StorageStatsUpdater();
                updater.storageInfoRef = new AtomicReference();
                updater.stateRef = new AtomicBoolean(false);
                fragment.storageUpdater = updater;
                return fragment;
            }
        }
    }
}
