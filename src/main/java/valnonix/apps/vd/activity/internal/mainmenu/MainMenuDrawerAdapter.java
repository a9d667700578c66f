/*
 * Drives the main menu list as a RecyclerView adapter that also observes a lifecycle. Each entry
 * in items gets a view type from IntFlags.ordinal of its type. onCreateViewHolder inflates one of
 * three layouts for that view type, and onBindViewHolder binds the matching holder, recording
 * promo holders in promoHolders. onStart can then rebind all of them through releasePromoHolders
 * when the controller's activity reports itself active. updatePromoTask schedules or cancels the
 * promo refresh depending on whether any item has type 3.
 */
package valnonix.apps.vd.activity.internal.mainmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.AdapterCallback;

import com.applovin.impl.h8_2;

import flags.IntFlags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import ui.mainmenu.MainMenuController;
import ui.mainmenu.MainMenuItem;
import ui.mainmenu.MainMenuItemHolder;
import ui.mainmenu.MainMenuPlainHolder;
import ui.mainmenu.PromoHolder;

import valnonix.apps.vd.R;
import valnonix.apps.vd.promo.PromoInfoUpdateTask;

public class MainMenuDrawerAdapter extends RecyclerView.Adapter implements DefaultLifecycleObserver {
    public Lifecycle lifecycleOwner;
    public AdapterCallback adState;
    public ArrayList<MainMenuItem> items;
    /**
     * A set, so a holder bound several times is kept once; this class only ever adds to it.
     */
    public HashSet<PromoHolder> promoHolders;
    public PromoInfoUpdateTask promoUpdateTask;

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    /**
     * Stops at the first item whose raw type is 3 and schedules the promo task. An empty list, or
     * one without such an item, reaches cancelUpdate instead.
     */
    public final void updatePromoTask() {
        Iterator<MainMenuItem> it = this.items.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().type == 3) {
                    this.promoUpdateTask.scheduleUpdate();
                    return;
                }
            } else {
                break;
            }
        }
        this.promoUpdateTask.cancelUpdate();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // adState.controller is cast to MainMenuController, so a different controller type throws
        // ClassCastException here.
        if (((MainMenuController) this.adState.controller).activity.isActive()) {
            releasePromoHolders();
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type is the IntFlags ordinal of the item's type, not the raw type; the two
        // holder methods below switch on this value (1, 2, anything else).
        return IntFlags.ordinal(this.items.get(position).type);
    }

    /**
     * Calls bindPromo on every promo holder bound so far, in HashSet iteration order, which is
     * unspecified.
     */
    public final void releasePromoHolders() {
        Iterator<PromoHolder> it = this.promoHolders.iterator();
        while (it.hasNext()) {
            it.next().bindPromo();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // holder.getItemViewType() is the value getItemViewType gave when this holder was created,
        // so each cast matches the class onCreateViewHolder built for that type.
        if (holder.getItemViewType() == 1) {
            ((MainMenuItemHolder) holder).bind(this.items.get(position));
        } else if (holder.getItemViewType() == 2) {
            PromoHolder promoHolder = (PromoHolder) holder;
            promoHolder.bind(this.items.get(position));
            // Recorded so releasePromoHolders can reach every promo row that has been bound.
            this.promoHolders.add(promoHolder);
        } else {
            ((MainMenuPlainHolder) holder).bind(this.items.get(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 uses the ad item layout, 2 the buy-pro layout with promo views, and every other
        // value the plain item layout.
        if (viewType == 1) {
            return new MainMenuItemHolder(h8_2.g(parent, R.layout.master_activity_main_menu_item_ad, parent, false));
        } else if (viewType == 2) {
            View rootView = h8_2.g(parent, R.layout.master_activity_main_menu_item_buy_pro, parent, false);
            PromoHolder promoHolder = new PromoHolder(rootView);
            // Both text views are looked up inside promoContainer rather than the root, so the
            // layout must nest them in that container or they come back null.
            ViewGroup promoContainer = (ViewGroup) rootView.findViewById(R.id.promoContainer);
            promoHolder.container = promoContainer;
            promoHolder.discountText = (TextView) promoContainer.findViewById(R.id.promoDiscount);
            promoHolder.nameText = (TextView) promoContainer.findViewById(R.id.promoEnd);
            return promoHolder;
        } else {
            return new MainMenuPlainHolder(h8_2.g(parent, R.layout.master_activity_main_menu_item, parent, false));
        }
    }
}
