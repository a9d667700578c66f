/*
 * Receives the outcome of the fetch-and-activate task chain that RemoteConfig.onCreate starts,
 * with one instance registered for each of success, failure and cancellation. On success it marks
 * the owning RemoteConfig ready and notifies every registered Callback. When the task's Boolean
 * result is true, it also rebuilds the main-menu drawer of each registered FragmentHolder. Failure
 * and cancellation leave ready unchanged.
 */
package app.config2;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

import valnonix.apps.vd.activity.internal.mainmenu.MainMenuDrawerAdapter;

import app.config.Callback;
import ui.mainmenu.BannerImpressionState;
import ui.mainmenu.FragmentHolder;
import ui.mainmenu.MainMenuController;

public final class ConfigFetchListener implements OnSuccessListener, OnFailureListener, OnCanceledListener {
    /**
     * The RemoteConfig whose ready flag, callbacks and updateListeners this listener reads and
     * writes.
     */
    public final RemoteConfig owner;

    public ConfigFetchListener(RemoteConfig owner) {
        this.owner = owner;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object res) {
        // A null result would throw NullPointerException at booleanValue below, after the
        // callbacks have already run.
        Boolean bool = (Boolean) res;
        RemoteConfig remoteConfig = this.owner;
        // ready is set before any callback runs, so a callback that calls isReady sees true; it is
        // set whether the result is true or false.
        remoteConfig.ready = true;
        for (Callback callback : (ArrayList<Callback>) remoteConfig.callbacks) {
            callback.onReady();
        }
        // Callbacks fire on every success, but the menus are refreshed only when the result is
        // true.
        if (bool.booleanValue()) {
            for (FragmentHolder holder : (ArrayList<FragmentHolder>) remoteConfig.updateListeners) {
                MainMenuController mainMenuController = holder.fragment;
                if (com.bumptech.glide.d_2.i0(mainMenuController.activity)) {
                    // A menu whose view is not inflated is skipped; it is rebuilt only on a later
                    // successful fetch that returns true.
                    if (mainMenuController.isInflated()) {
                        MainMenuDrawerAdapter adapter = mainMenuController.adapter;
                        // The new item list is installed and the promo holders are cleared before
                        // notifyDataSetChanged, so the rebind sees only the rebuilt items.
                        adapter.items = mainMenuController.buildMenuItems();
                        adapter.promoHolders.clear();
                        adapter.notifyDataSetChanged();
                        adapter.updatePromoTask();
                    }
                    // Impressions are tracked only while the start drawer is open, so a closed
                    // drawer records nothing.
                    if (mainMenuController.isInflated() && mainMenuController.activity.isStartDrawerOpen()) {
                        BannerImpressionState.trackImpressions(mainMenuController.impressionState);
                    }
                }
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception ex) {
        ex.getMessage();
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public void onCanceled() {
        // Nothing to do when the fetch is canceled.
    }
}
