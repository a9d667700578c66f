/*
 * Builds and shows the app's main-menu drawer. On the first show it inflates the layout and sets
 * up the item list with dividers, the drawer adapter and its promo update task. It also wires the
 * footer buttons to MainMenuClickListener codes and unlocks the start drawer. Every show then
 * reattaches that view to the drawer and rechecks the tutorial chip. buildMenuItems decides which
 * rows appear from stored preferences and b_2 checks.
 */
package ui.mainmenu;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.TaggedHolder;
import app.core2.MultiTypeHelper;
import app.decor.InsetItemDecoration;
import app.update.notify.NewVersionSettings;
import app.App;
import app.divider.ComponentContainer;
import com.bumptech.glide.d_2;
import com.google.android.material.chip.Chip;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.activity.internal.mainmenu.MainMenuDrawerAdapter;
import valnonix.apps.vd.promo.PromoInfoUpdateTask;
import app.tasks.CloseRunnable;
import callbacks.AdapterCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * None of activity, impressionState, drawerListener or closeTask is assigned in this class. They
 * are read by show, the click listeners and MainMenuDrawerListener.
 */
public abstract class MainMenuController {

    public MasterActivity activity;

    /**
     * Null until the first show. The one-time setup and isInflated both depend on it.
     */
    public View menuView;

    public BannerImpressionState impressionState;

    public MainMenuDrawerAdapter adapter;
    /**
     * MainMenuDrawerListener removes this from the activity once a drawer slide has inflated the
     * menu.
     */
    public MainMenuDrawerListener drawerListener;
    /** Rebuilds this menu when new remote-config values were activated (RemoteConfig's update listener). */
    public FragmentHolder configListener;
    /**
     * Its pending callbacks are removed from BackgroundRunner.mainHandler when a drawer slide
     * inflates the menu.
     */
    public CloseRunnable closeTask;

    public FragmentHolder fragmentHolder;

    /**
     * The view is built only once. Each call still makes it the only child of the start drawer and
     * may reveal the tutorial chip.
     */
    public final void show() {
        // If main menu was not shown before.
        if (menuView == null) {
            menuView = LayoutInflater.from(activity)
                    .inflate(R.layout.master_activity_main_menu, null);

            RecyclerView mainMenuList = menuView.findViewById(R.id.mainMenuList);
            mainMenuList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

            // The divider is an InsetDrawable built from the list-divider thickness and the start
            // and end insets taken from dimens.
            ComponentContainer builder = new ComponentContainer(activity);
            builder.dividerThickness = b_2.E(R.dimen.listDividerThickness);
            builder.setDividerInsetStart(R.dimen.mainMenuItemDividerInsetStart);
            builder.setDividerInsetEnd(R.dimen.mainMenuItemDividerInsetEnd);
            InsetDrawable decorationDrawable = builder.build();
            mainMenuList.addItemDecoration(new InsetItemDecoration(decorationDrawable, true));

            Lifecycle lifecycle = activity.getLifecycle();
            ArrayList<MainMenuItem> mainMenuItems = buildMenuItems();
            // adState and the MultiTypeHelper both refer to the adapter, and the promo task gets
            // the activity lifecycle. MainMenuDrawerListener adds the adapter as a lifecycle
            // observer only while the drawer is open.
            AdapterCallback adState = new AdapterCallback(this, 2);
            MainMenuDrawerAdapter adapter = new MainMenuDrawerAdapter();
            adapter.promoHolders = new HashSet<>(4);
            adapter.lifecycleOwner = lifecycle;
            adapter.adState = adState;
            adapter.items = mainMenuItems;
            MultiTypeHelper invalidationTracker = new MultiTypeHelper(21, adapter, adState, false);
            adapter.promoUpdateTask = new PromoInfoUpdateTask(lifecycle, invalidationTracker);
            this.adapter = adapter;
            mainMenuList.setAdapter(adapter);


            // The footer buttons use action codes 0 (share), 9 (tutorial, the default branch), 7
            // (settings) and 6 (quit).
            menuView.findViewById(R.id.mainMenuShareButton)
                    .setOnClickListener(new MainMenuClickListener(this, 0));
            menuView.findViewById(R.id.mainMenuTutorialButton)
                    .setOnClickListener(new MainMenuClickListener(this, 9));
            menuView.findViewById(R.id.mainMenuSettingsButton)
                    .setOnClickListener(new MainMenuClickListener(this, 7));
            menuView.findViewById(R.id.mainMenuQuitButton)
                    .setOnClickListener(new MainMenuClickListener(this, 6));





            View footer = menuView.findViewById(R.id.mainMenuFooterContainer);
            // Only the bottom padding grows, by pendingStartDrawerLockMode. Because this block
            // runs on the first show only, the value is added once.
            footer.setPadding(
                    footer.getPaddingLeft(),
                    footer.getPaddingTop(),
                    footer.getPaddingRight(),
                    footer.getPaddingBottom() + activity.pendingStartDrawerLockMode);

            activity.unlockStartDrawer();
        }

        // Old children are cleared first, so repeated calls never stack copies of the menu.
        activity.startDrawerContent.removeAllViews();
        activity.setStartDrawerView(menuView);
        TaggedHolder tutorialButton = new TaggedHolder(menuView);
        // The tutorial preferences are opened lazily on first use.
        if (d_2.d == null) {
            d_2.d = App.context.getSharedPreferences("AppTutorial", Context.MODE_PRIVATE);
        }
        // The chip is only ever made visible here. Once the dismissed flag is true, it keeps
        // whatever visibility the layout gives it.
        if (!d_2.d.getBoolean("WAS_TUTORIAL_BUTTON_DISMISSED_KEY", false)) {
            ((Chip) tutorialButton.value).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows come in a fixed order: browser, files and downloads always come first. Next is the
     * new-app row if NEW_APP_URL_KEY is stored, then the pro row when b_2.e() is true, and the
     * in-house rows last. For example, with no stored URL and both b_2 checks true, the list has
     * five rows.
     */
    public final ArrayList<MainMenuItem> buildMenuItems() {
        final int capacity = 8;

        ArrayList<MainMenuItem> menuItems = new ArrayList<>(capacity);

        // Regular rows use type 1, the pro row type 3 and in-house rows type 2. The pro and
        // in-house rows pass -1, so they get no tint.
        menuItems.add(new MainMenuItem(
                1,
                R.drawable.ic_globe_black_24dp,
                R.string.initEntryBrowser,
                R.attr.colorOnSurfaceVariant,
                new MainMenuClickListener(this, 1)));
        menuItems.add(new MainMenuItem(
                1,
                R.drawable.ic_files_black_24dp,
                R.string.initEntryFiles,
                R.attr.colorOnSurfaceVariant,
                new MainMenuClickListener(this, 4)));
        menuItems.add(new MainMenuItem(
                1,
                R.drawable.ic_download_black_24dp,
                R.string.initEntryDownloads,
                R.attr.colorOnSurfaceVariant,
                new MainMenuClickListener(this, 3)));

        if (new NewVersionSettings().getPreferences().contains("NEW_APP_URL_KEY")) {
            menuItems.add(new MainMenuItem(
                    1,
                    R.drawable.ic_new_app_black_24dp,
                    R.string.initEntryNewAppAvailable,
                    R.attr.appColorRed,
                    new MainMenuClickListener(this, 5)));
        }

        if (b_2.e()) {
            menuItems.add(new MainMenuItem(
                    3,
                    R.drawable.in_house_menu_remove_ads,
                    R.string.initEntryBuyProVersion,
                    -1,
                    new MainMenuClickListener(this, 2)));
        }

        List<MainMenuItem> inHouseMaindMenuEntries = new ArrayList<>(capacity);

        if (b_2.f()) {
            inHouseMaindMenuEntries.add(new MainMenuItem(
                    2,
                    R.drawable.in_house_menu_popup_sr,
                    R.string.inHouseAdSrPopupHeadline,
                    -1,
                    new MainMenuClickListener(this, 8)));
        }

        // Shuffling reorders in-house rows only among themselves, and they stay after the fixed
        // rows. With a single entry, the order is unchanged.
        Collections.shuffle(inHouseMaindMenuEntries);

        menuItems.addAll(inHouseMaindMenuEntries);

        return menuItems;
    }

    /**
     * Equals 2000 milliseconds.
     */
    public static final long SETUP_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);

    public final boolean isInflated() {
        return menuView != null;
    }
}
