/*
 * Holds a Material bottom sheet with its billing, promo and preference state. It observes a
 * lifecycle so that each onStart refreshes the promo section through bindPromoViews.
 * bindPromoViews switches rootView between two states. When d_2.h0 returns true, it shows the
 * promo container with discount and end texts and hides the remove-ads icon. Otherwise it shows
 * the icon and hides both promo views.
 */
package valnonix.apps.vd.dialog.internal;

import android.content.Context;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import billing.BillingConnector;

import com.bumptech.glide.d_2;

import app.config.AdConfig;

import app.gopro.SortableOption;

import valnonix.apps.vd.R;
import valnonix.apps.vd.promo.PromoInfoUpdateTask;

public class GoProBottomSheetDialog implements DefaultLifecycleObserver {
    public Context context;
    public Lifecycle lifecycle;
    public PromoInfoUpdateTask promoUpdateTask;
    public View rootView;
    public BillingConnector billingClient;
    public SortableOption promoState;
    public android.app.Activity activity;
    public SortableOption prefs;
    public com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // rootView must be set before the lifecycle reaches started, since bindPromoViews looks up
        // views in it.
        bindPromoViews(this.rootView);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    public static void bindPromoViews(View rootView2) {
        if (d_2.h0()) {
            ViewGroup promoContainer = (ViewGroup) rootView2.findViewById(R.id.promoContainer);
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no layout
            // space.
            promoContainer.setVisibility(0);
            TextView discountText = (TextView) promoContainer.findViewById(R.id.promoDiscount);
            // The discount comes from the promo_discount_amount config key through
            // AdConfig.getLongInRange with bounds 0 and 100, then is narrowed to int for the
            // format argument.
            discountText.setText(b_2.I(R.string.promoDiscountAmountBottomSheet, Integer.valueOf((int) AdConfig.getLongInRange(0, 100, 0, "promo_discount_amount"))));
            // Unlike the discount text, promoEnd is found from the root view, and both branches
            // set its visibility separately from the container's.
            TextView promoEnd = (TextView) rootView2.findViewById(R.id.promoEnd);
            promoEnd.setText(b_2.I(R.string.promoEndBottomSheet, d_2.Y()));
            promoEnd.setVisibility(0);
            rootView2.findViewById(R.id.removeAdsIcon).setVisibility(8);
            return;
        }
        rootView2.findViewById(R.id.removeAdsIcon).setVisibility(0);
        rootView2.findViewById(R.id.promoContainer).setVisibility(8);
        rootView2.findViewById(R.id.promoEnd).setVisibility(8);
    }
}
