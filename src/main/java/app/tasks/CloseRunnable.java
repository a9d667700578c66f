package app.tasks;

import ads3.AdManager;

import app.diskcache.DiskCache;
import app.files.DownloadsFragment;

import ui.mainmenu.MainMenuController;

/**
 * The delayed and repeating tasks of several owners; kind picks the owner and the work:
 * 4 refreshes the downloads screen's free-space row and runs again after the update interval,
 * 5 builds the main menu when the user has not opened the drawer in the meantime,
 * 7 ends the ad manager's wait for the remote config (its timeout),
 * 10 trims the video disk cache to its size limit.
 */
public final class CloseRunnable implements Runnable {

    public final Object owner;
    public final int kind;

    public CloseRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                DownloadsFragment fragment = (DownloadsFragment) owner;
                fragment.updateEmptySpace();
                fragment.handler.postDelayed(this, DownloadsFragment.updateIntervalMs);
                break;
            }
            case 5: {
                MainMenuController controller = (MainMenuController) owner;
                if (!controller.isInflated()) {
                    controller.show();
                    controller.activity.removeDrawerListener(controller.drawerListener);
                }
                break;
            }
            case 7:
                // The timeout completes the wait the way the config callback does.
                ((AdManager) owner).callback.onReady();
                break;
            default:
                ((DiskCache) owner).trim();
                break;
        }
    }
}
