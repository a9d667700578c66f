/*
 * A main-menu row that, besides the base icon, label and click binding, shows or hides a promo
 * container holding a discount text and a name text. The constructor does not set these three
 * views, so they must be assigned before bind runs.
 */
package ui.mainmenu;

import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AdConfig;
import com.bumptech.glide.d_2;
import valnonix.apps.vd.R;

public final class PromoHolder extends MainMenuBaseHolder {

    public TextView discountText;
    public TextView nameText;
    public ViewGroup container;

    public PromoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(MainMenuItem item) {
        super.bind(item);
        // Runs after the base binding, so the promo views are refreshed every time the row is
        // rebound.
        bindPromo();
    }

    public final void bindPromo() {
        if (d_2.h0()) {
            container.setVisibility(View.VISIBLE);

            // The discount comes from AdConfig key promo_discount_amount, read with bounds 0 and
            // 100 and a default of 0. It is cast to int to serve as the format argument.
            long rawPercentage = AdConfig.getLongInRange(0L, 100, 0L, "promo_discount_amount");
            int percentage = (int) rawPercentage;

            String discountStr = b_2.I(R.string.promoDiscountAmountMainMenu, percentage);
            discountText.setText(discountStr);

            String categoryStr = d_2.Y();
            nameText.setText(categoryStr);

        } else {
            // When d_2.h0() is false, the whole container is hidden and the texts are left
            // untouched.
            container.setVisibility(View.GONE);
        }
    }
}
