package app.tasks2;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;

import app.bookmarks.BookmarkAdapter;
import app.bookmarks.BookmarkPanel;
import app.browser.UrlBarTab;
import app.browser2.BrowserViewClient;
import app.data.DownloadTask;
import app.files.DownloadsFragment;
import app.files.FileListFragment;
import app.main.PolicyAcceptFragment;
import ih.PasscodeLockManager;
import pinlock.PinLockBaseActivity;
import pro.ProStatus;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.application.MyApplication;

/**
 * A posted piece of work on one target; kind says which:
 * <ul>
 * <li>3: the PIN screen holds four digits: create, confirm, check or change the PIN</li>
 * <li>11: the bookmark list reloads from the store</li>
 * <li>12: the bookmark panel reloads its list, its empty view and its add/remove button</li>
 * <li>13: Instagram loaded a new batch in the current page: the current tab forgets the media
 * found so far, so the new post's media are collected afresh</li>
 * <li>19: a finished download's file is scanned into the media store</li>
 * <li>22: posted one second after the main screen starts; its work is unknown (see run)</li>
 * <li>23: the policy was accepted: the content switches to the main view</li>
 * <li>24: the downloads screen shows the free space of the download directory</li>
 * <li>26: the file list comes back from a pause and reloads</li>
 * <li>29: the ads start: the ad SDK is started; once it reports back the ad state is enabled and,
 * when ready, the ads are reset (AdManager.expire)</li>
 * </ul>
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 3:
                checkPin((PinLockBaseActivity) this.target);
                return;
            case 11: {
                BookmarkAdapter adapter = (BookmarkAdapter) this.target;
                adapter.visibleItems = adapter.getVisibleItems();
                adapter.notifyDataSetChanged();
                return;
            }
            case 12: {
                BookmarkPanel panel = (BookmarkPanel) this.target;
                BookmarkAdapter adapter = panel.adapter;
                adapter.visibleItems = adapter.getVisibleItems();
                adapter.notifyDataSetChanged();
                panel.updateVisibility();
                panel.refreshBookmarkIcon();
                return;
            }
            case 13: {
                UrlBarTab tab = ((BrowserViewClient) this.target).tabManager.getCurrentTab();
                if (tab != null) {
                    tab.delegate.clearPendingRequests();
                }
                return;
            }
            case 19: {
                DownloadTask download = (DownloadTask) this.target;
                MyApplication.getInstance().getAppComponent().scanPath(download.url);
                return;
            }
            case 22:
                // StartupManager schedules this one second after the main screen starts. Nothing
                // in the first commit says what it then does, so it does nothing (an open point).
                return;
            case 23: {
                PolicyAcceptFragment fragment = (PolicyAcceptFragment) this.target;
                if (!fragment.isAdded()) {
                    return;
                }
                MasterActivity activity = (MasterActivity) fragment.requireActivity();
                Fragment mainFragment = MasterActivity.createMainFragment();
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.contentFrame, mainFragment, null)
                        .commit();
                activity.currentFragment = mainFragment;
                return;
            }
            case 24:
                ((DownloadsFragment) this.target).updateEmptySpace();
                return;
            case 26: {
                FileListFragment fragment = (FileListFragment) this.target;
                fragment.refreshAdapter();
                fragment.updateEmptyViews();
                return;
            }
            case 29: {
                ads3.AdManager manager = (ads3.AdManager) this.target;
                MobileAds.initialize(MyApplication.getInstance(), status -> {
                    manager.state.enabled = true;
                    if (manager.state.isReady()) {
                        ads3.AdManager.expire(manager);
                    }
                });
                return;
            }
            default:
                throw new IllegalStateException("ActionRunnable kind " + this.kind);
        }
    }

    /**
     * Four digits were entered. Type 0 (create) keeps them and asks again (type 3); type 3
     * (confirm) stores the PIN when both entries match and starts over otherwise; types 1
     * (disable), 2 (change) and 4 (unlock) check them against the stored PIN: a wrong PIN clears
     * the entry, a right one removes the PIN (1), asks for a new one (2) or unlocks (4).
     */
    private static void checkPin(PinLockBaseActivity activity) {
        String pin = activity.enteredPin;
        if (pin.length() != 4) {
            return;
        }
        PasscodeLockManager manager = ProStatus.manager;
        switch (activity.challengeType) {
            case 0:
                activity.savedPin = pin;
                activity.challengeType = 3;
                break;
            case 3:
                if (pin.equals(activity.savedPin)) {
                    manager.setPasscode(pin);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
                activity.savedPin = "";
                activity.challengeType = 0;
                break;
            default: {
                boolean matches = pin.equals(manager.prefs.getString("PASSCODE", null));
                if (matches) {
                    if (activity.challengeType == 2) {
                        activity.challengeType = 0;
                        activity.savedPin = "";
                        break;
                    }
                    if (activity.challengeType == 1) {
                        manager.setPasscode(null);
                    }
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
                break;
            }
        }
        activity.setEnteredPin("");
        activity.updateTitle();
        activity.updateForgotButton();
    }
}
