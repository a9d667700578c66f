/*
 * Drives the browser's more-actions menu with navigation items: it supplies the item ids and
 * layout, and on each show it configures the downloads, new-version, pro-version and
 * stream-recorder items. Showing registers this object on lifecycleRegistry, and dismissing
 * unregisters it and cancels promoInfoUpdateTask, so onStart refreshes the pro text only between
 * those calls. initMenuItems reapplies the downloads colour from the same preference read at show
 * time.
 */
package valnonix.apps.vd.viewcontainer.internal.webbrowser.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.d_2;
import com.bumptech.glide.c_2;
import com.google.android.material.appbar.MaterialToolbar;

import analytics.Analytics;

import app.App;

import ui.mainmenu.BannerImpressionState;

import app.files.BrowserViewContainer;

import colors.ColorUtils;

import app.config.AdConfig;

import valnonix.apps.vd.R;
import valnonix.apps.vd.promo.PromoInfoUpdateTask;

import app.browser.BaseTabController;

import app.browser.toolbar.BaseToolbarMenu;

import app.update.notify.NewVersionSettings;

import java.util.Random;

public class BrowserMoreActionsMenuWithNavigation extends BaseToolbarMenu implements DefaultLifecycleObserver {

    public static final int DEFAULT_VALUE = 0;

    /**
     * promoInfoUpdateTask, lifecycleRegistry and inHouseBanner are never assigned in this class
     * and must be set before onPopupShown or onDismissed runs, since both dereference them.
     */
    public PromoInfoUpdateTask promoInfoUpdateTask;
    public Lifecycle lifecycleRegistry;
    public BannerImpressionState inHouseBanner;
    /**
     * buyProView and downloadedFilesView stay null until the first onPopupShown, which is why
     * initMenuItems and onStart check them.
     */
    public TextView buyProView;
    public TextView downloadedFilesView;

    public BrowserMoreActionsMenuWithNavigation(
            MaterialToolbar parent, BaseTabController tabController,
            BrowserViewContainer viewContainer) {

        super(parent, tabController, viewContainer);
    }

    @Override
    public final int[] getItemIds() {
        return new int[]{
                R.id.forward,
                R.id.reload,
                R.id.home,

                R.id.addRemoveBookmark,
                R.id.addTab,
                R.id.addIncognitoTab,
                R.id.addShortCut,
                R.id.downloadedFiles,
                R.id.history,
                R.id.search,

                R.id.adBlock,
                R.id.darkMode,
                R.id.desktopMode,
                R.id.clearData,
                R.id.newAppVersion,
                R.id.buyProVersion,
                R.id.streamRecorderAd,
                R.id.share,
                R.id.tutorial,
                R.id.settings,
                R.id.quit
        };
    }

    @Override
    public final int getLayoutId() {
        return R.layout.browser_vc_more_actions_menu_with_navigation;
    }

    @Override
    public final void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onDismissed() {
        // Undoes the registration made in onPopupShown and stops promoInfoUpdateTask, so neither
        // outlives the popup.
        this.lifecycleRegistry.removeObserver(this);
        this.promoInfoUpdateTask.cancelUpdate();
    }

    @Override
    public final void onPopupShown(View anchorView) {
        super.onPopupShown(anchorView);

        // While registered, onStart updates the pro text whenever the popup is still on screen.
        this.lifecycleRegistry.addObserver(this);

        this.buyProView = anchorView.findViewById(R.id.buyProVersion);

        this.downloadedFilesView = anchorView.findViewById(R.id.downloadedFiles);
        // The downloads item gets appColorRed while HAS_UNSEEN_DOWNLOADS_KEY is true in
        // NEW_DOWNLOADS_INFO_STORE, otherwise colorOnSurfaceVariant, resolved against that view
        // and handed to c_2.h0 as a single-colour ColorStateList.
        c_2.h0(
                this.downloadedFilesView, ColorStateList.valueOf(ColorUtils.resolveColor(
                        App.context.getSharedPreferences("NEW_DOWNLOADS_INFO_STORE", Context.MODE_PRIVATE).getBoolean("HAS_UNSEEN_DOWNLOADS_KEY", false) ? R.attr.appColorRed : R.attr.colorOnSurfaceVariant, this.downloadedFilesView))
        );

        View newAppVersionView = anchorView.findViewById(R.id.newAppVersion);
        NewVersionSettings newVersionSettings = new NewVersionSettings();
        // The update item is visible only while NEW_APP_URL_KEY exists in the new-version
        // preferences, whatever its value.
        newAppVersionView.setVisibility(
                newVersionSettings.getPreferences().contains("NEW_APP_URL_KEY") ? View.VISIBLE : View.GONE
        );

        boolean showBuyProVersion = b_2.e();
        boolean showStreamRecorderAd = b_2.f();

        // when both items are available only one of them is shown; an active promo always favours the pro version
        if (showBuyProVersion && showStreamRecorderAd) {
            boolean hasPromo = d_2.h0();
            // Worked cases: with no promo, rand 0 keeps only the pro item and rand 1 only the
            // stream recorder item; with a promo, rand is ignored and only the pro item stays, so
            // exactly one of the two flags ends true.
            int rand = new Random(System.nanoTime()).nextInt(2);
            showBuyProVersion = (hasPromo || (rand == 0));
            showStreamRecorderAd = (!hasPromo && (rand == 1));
        }

        PromoInfoUpdateTask buyProVersionUpdateTimerTask = this.promoInfoUpdateTask;
        // updateBuyProText writes to buyProView, so this block must stay after the findViewById
        // that assigns it.
        if (showBuyProVersion) {
            this.buyProView.setVisibility(View.VISIBLE);
            updateBuyProText();

            buyProVersionUpdateTimerTask.scheduleUpdate();
        } else {
            this.buyProView.setVisibility(View.GONE);

            buyProVersionUpdateTimerTask.cancelUpdate();
        }

        anchorView.findViewById(R.id.streamRecorderAd).setVisibility(showStreamRecorderAd ? View.VISIBLE : View.GONE);

        BannerImpressionState inHouseBanner = this.inHouseBanner;
        // The event is logged at most once per inHouseBanner object, and this check calls b_2.e()
        // again rather than using showBuyProVersion, so it fires even when the random pick above
        // hid the pro item.
        if (!inHouseBanner.videoProShown && b_2.e()) {
            Analytics.logEvent("in_house_banner_main_menu", "video_downloader_pro");

            inHouseBanner.videoProShown = true;
        }
    }

    @Override
    public final void initMenuItems() {
        if (this.downloadedFilesView != null) {
            c_2.h0(
                    this.downloadedFilesView, ColorStateList.valueOf(ColorUtils.resolveColor(
                            App.context.getSharedPreferences("NEW_DOWNLOADS_INFO_STORE", Context.MODE_PRIVATE).getBoolean("HAS_UNSEEN_DOWNLOADS_KEY", false) ? R.attr.appColorRed : R.attr.colorOnSurfaceVariant, this.downloadedFilesView))
            );
        }
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {
        // The text is refreshed only while the popup is on screen and the pro view has been found;
        // a hidden pro item still has its text updated.
        PopupWindow popupWindow = (PopupWindow) this.popupWindow;
        if ((popupWindow != null) && popupWindow.isShowing()) {
            if (this.buyProView != null) {
                this.updateBuyProText();
            }
        }
    }

    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {

    }

    public final void updateBuyProText() {
        String text;

        // With d_2.h0() true, the promo string is formatted from an int read through
        // AdConfig.getLongInRange for promo_discount_amount and from d_2.Y(); otherwise the plain
        // pro-version string is used.
        if (d_2.h0()) {
            int discountAmount = (int) AdConfig.getLongInRange(0L, 100, 0L, "promo_discount_amount");
            text = b_2.I(R.string.browserViewContainerBuyProVersionWithPromoTxt, discountAmount, d_2.Y());
        } else {
            text = b_2.H(R.string.browserViewContainerBuyProVersionTxt);
        }

        this.buyProView.setText(text);
    }

}
