/*
 * Runs the in-app web browser screen and wires it into the host activity's toolbar, drawers and
 * progress bar. onCreateView builds the tab controller, a strip or drawer variant chosen by a tabs
 * mode, and then the bookmarks panel, download button, fullscreen handler and web view factory;
 * most other methods dereference these without null checks, so they rely on onCreateView having
 * run. Toolbar and popup menu actions all go through onItemSelected. onStart and onStop attach and
 * detach listeners and receivers in pairs. onSaveInstanceState parks state in the shared
 * TaggedHolder singleton, and onCreateView removes those keys again on the next creation.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import app.actions.Checker;
import app.analytics.AnalyticsReporter;
import appevents.AppExitListener;
import ui.mainmenu.BannerImpressionState;
import app.multi.TypedHolder;
import app.browser.startpage.BrowserUiCallback;
import app.browser.startpage.NavigationCallback;
import app.browser.startpage.RefreshCallback;
import app.webview.WebViewFactory;
import app.App;
import flags.IntFlags;
import viewcontroller.BaseViewController;
import app.bookmarks.TaggedHolder;
import app.bookmarks.BookmarkPanel;
import app.bookmarks.BookmarkAdapter;
import app.bookmarks.BookmarkSheetCallback;
import downloadbutton.DownloadButtonController;
import downloading.DownloadHelper;
import app.ui.BrowserActivityBase;
import listener.ListenerEntry;
import foreground.ForegroundTracker;
import app.media6.DragTouchListener;
import app.media6.FabPositioner;
import fab.MenuPromoCallback;
import fullscreen.FileContext;
import androidx.core.graphics.drawable.DrawableCompat;
import app.core3.ResourceDispatcher;
import icons.TabCountIcon;
import listeners.ShortcutDialogListener;
import markers.ViewContainerMarker;
import app.media3.SystemUiState;
import app.browser.toolbar.BrowserMoreActionsMenu;
import app.browser.toolbar.BaseToolbarMenu;
import app.browser.toolbar.NewDownloadsClickListener;
import app.browser.model.PageItem;
import modes.UiModes;
import app.support.ObjectWrapper;
import app.task.TaskCallback;
import pool.BoundedPool;
import ui.popup.PopupItemListener;
import geometry.RelativePosition;
import json.FileChooser;
import app.prompt.ActionPromptTracker;
import serviceworker.ServiceWorkerHost;
import app.settings.AppSettings;
import app.dialog3.AppShareDialogRules;
import ig.ThrottleTimer;
import stores.AddedChange;
import stores.ChangeSet;
import storage.AdblockEngine;
import storage.PageStore;
import app.ads.bridge.AdBridge;
import locks.DbLock;
import provider.ProviderHolder;
import tabicons.TabIconKey;
import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import app.browser.PhoneTabController;
import app.browser.TabletTabController;
import app.browser.TabClickListener;
import actionmode.TabBarActionModeCallback;
import colors.ColorUtils;
import components.ComponentContainer;
import app.util.ContextUtils;
import app.update.notify.NewVersionSettings;
import app.util3.CommonUtils;
import lists.ListUtils;
import webcompat.ServiceWorkers;
import webconfig.UserAgents;
import defaults.PreferenceDefaults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsActivity;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.activity.SettingsActivity;
import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.promo.PromoInfoUpdateTask;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.activity.BrowserHistoryActivity;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.menu.BrowserMoreActionsMenuWithNavigation;

public final class BrowserViewContainer extends BaseViewController implements PopupItemListener, AppExitListener
{
	public static final int DEFAULT_STATE = 0;
	/**
	 * Action bar display options captured in onStart before the title is hidden, and put back in
	 * onStop so the browser's toolbar setup does not carry over to other screens.
	 */
	public int savedDisplayOptions;
	/**
	 * Inflated in onCreateView and returned by getView; it is also the view hidePanels uses to
	 * hide the keyboard, so it must be set before any panel is dismissed.
	 */
	public View rootView;
	/**
	 * Assigned once in onCreateView, to TabletTabController in tabs mode 1 and to
	 * PhoneTabController otherwise; menu, back, save and destroy handling all read it without a
	 * null check.
	 */
	public BaseTabController tabController;
	public TaskCallback tabsPanel;
	public BookmarkPanel bookmarksController;
	public DownloadHelper downloadHelper;
	public DownloadButtonController downloadButtonController;
	public FileContext fullscreenHandler;
	public BaseToolbarMenu moreActionsMenu;
	/**
	 * Wraps the ad-block event receiver in its target slot; created only when null, so a repeated
	 * onCreate registers the same receiver object that onDestroy later unregisters.
	 */
	public ResourceDispatcher adBlockReceiverHolder;
	/**
	 * Registered in onStart for the download start and finish broadcasts and unregistered in
	 * onStop, so it only receives them while the screen is started.
	 */
	public AppBroadcastReceiver downloadEventsReceiver = new AppBroadcastReceiver(this, 3);
	/**
	 * The same instance is added to the activity in onStart and removed in onStop, which is what
	 * lets the removal match the earlier add.
	 */
	public BookmarkSheetCallback drawerListener = new BookmarkSheetCallback(this, 2);
	/**
	 * Its host is this container; the add-shortcut action reads the current title and URL through
	 * that host at tap time.
	 */
	public ShortcutDialogListener shortcutDialogListener = new ShortcutDialogListener(this);
	/**
	 * Single-entry icon cache: primary holds the last TabIconKey and secondary its drawable, so
	 * updateTabsIcon redraws the bitmap only when the incognito flag or the tab count changes.
	 */
	public TypedHolder tabIconCache = new TypedHolder(21, false);


	// Forward, reload and home are shown in the toolbar only on wide screens.
	public static void updateWideScreenItems(Menu menu)
	{
		// Width is read from the system configuration; 600dp or more counts as wide, so a 720dp
		// tablet shows all three items and a 411dp phone hides them. Each item is null-checked
		// because findItem returns null for ids the menu does not contain.
		boolean wideScreen = Resources.getSystem().getConfiguration().screenWidthDp >= 600;
		MenuItem forwardItem = menu.findItem(R.id.forward);
		if (forwardItem != null)
			forwardItem.setVisible(wideScreen);
		MenuItem reloadItem = menu.findItem(R.id.reload);
		if (reloadItem != null)
			reloadItem.setVisible(wideScreen);
		MenuItem homeItem = menu.findItem(R.id.home);
		if (homeItem != null)
			homeItem.setVisible(wideScreen);
	}


	@Override
	public final boolean createOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.browser_vc_actions, menu);
		// updateTabsIcon looks the tabs item up in the toolbar's menu itself, so it runs only
		// after inflation has added that item.
		updateTabsIcon();
		// Defaults to mode 1 when the lookup throws; mode 2 puts the tabs on the navigation icon
		// (see onCreateView), so the toolbar tabs item is hidden there.
		int tabsMode = 1;
		try
		{
			tabsMode = UiModes.tabsMode("FULLSCREEN");
		}
		catch (Exception ignored) {}
		if (tabsMode == 2)
		{
			MenuItem tabsItem = menu.findItem(R.id.tabs);
			if (tabsItem != null)
				tabsItem.setVisible(false);
		}
		updateWideScreenItems(menu);
		// The overflow menu is built once and kept for later menu creations; only the first call
		// chooses between the two menu variants.
		BaseToolbarMenu currentMenu = moreActionsMenu;
		if (currentMenu == null)
		{
			MaterialToolbar toolbar = (MaterialToolbar) getToolbarHolder().toolbar;
			int navigationMode = 1;
			try
			{
				navigationMode = ListUtils.getDrawerMode("DRAWER");
			}
			catch (Exception ignored) {}
			BaseToolbarMenu createdMenu;
			// Drawer mode 2 uses the navigation variant, which also gets a banner state, a promo
			// update task tied to the activity lifecycle, and its own handler stored for the
			// downloadedFiles id in the menu's listener map.
			if (navigationMode == 2)
			{
				Lifecycle lifecycle = getActivity().getLifecycle();
				BrowserMoreActionsMenuWithNavigation navigation = new BrowserMoreActionsMenuWithNavigation(toolbar, tabController, this);
				createdMenu = navigation;
				BannerImpressionState banner = new BannerImpressionState();
				banner.videoProShown = false;
				navigation.inHouseBanner = banner;
				navigation.lifecycleRegistry = lifecycle;
				MenuPromoCallback promoCallback = new MenuPromoCallback(createdMenu, 8);
				navigation.promoInfoUpdateTask = new PromoInfoUpdateTask(lifecycle, promoCallback);
				NewDownloadsClickListener downloadsHandler = new NewDownloadsClickListener();
				Integer downloadedFilesId = R.id.downloadedFiles;
				((HashMap) createdMenu.listeners).put(downloadedFilesId, downloadsHandler);
			}
			else
			{
				createdMenu = new BrowserMoreActionsMenu(toolbar, tabController, this);
			}
			moreActionsMenu = createdMenu;
		}
		else
		{
			PopupWindow popupWindow = (PopupWindow) currentMenu.popupWindow;
			if (popupWindow != null)
				popupWindow.getContentView();
		}
		// Toolbar icons and submenu icons are tinted with two different theme colors, each
		// resolved from its attribute at the time the menu is created.
		ContextUtils.tintMenuIcons(ColorUtils.resolveColor(getContext(), R.attr.libCommonToolbarOnColorVariant, "o"), menu);
		ContextUtils.tintSubMenus(ColorUtils.resolveColor(getContext(), R.attr.colorOnSurfaceVariant, "o"), menu);
		return true;
	}


	@Override
	public final void onMultiWindowModeChanged(boolean isInMultiWindowMode)
	{
		// Entering or leaving multi-window can change the available width, so the wide-screen
		// items are recomputed on the live toolbar menu.
		updateWideScreenItems(((MaterialToolbar) getToolbarHolder().toolbar).getMenu());
	}


	public final void onMenuDismissed()
	{
	}


	/**
	 * Single dispatcher for toolbar items and popup menu items; ids are tested one after another,
	 * each handled id returns true, and an unknown id falls through to false so the caller can
	 * handle it.
	 */
	@Override
	public final boolean onItemSelected(int itemId)
	{
		if (itemId == R.id.moreActionsMenu)
		{
			// The popup is shown first, then the tabs panel and keyboard are closed so they do not
			// stay open behind it.
			moreActionsMenu.showPopup();
			hidePanels();
			return true;
		}
		if (itemId == R.id.home)
		{
			BaseTabController controller = tabController;
			UrlBarTab tab = controller.getCurrentTab();
			if (tab != null)
			{
				// Stops the current load so it does not keep running over the start page;
				// onFocusLost is called before navigating here, and the same is done before
				// forward and back.
				tab.getWebView().stopLoading();
				String homeUrl = AppSettings.getBrowserStartPage();
				tab.onFocusLost();
				controller.loadUrlInCurrentTab(homeUrl);
			}
			return true;
		}
		if (itemId == R.id.addRemoveBookmark)
		{
			CommonUtils.downloadCurrentPage(tabController);
			return true;
		}
		if (itemId == R.id.bookmarks)
		{
			BookmarkPanel bookmarks = bookmarksController;
			// The panel is prepared before the end drawer opens, so the drawer already has content
			// when it slides in.
			bookmarks.showBookmarkPanel();
			MasterActivity activity = bookmarks.activity;
			activity.drawerLayout.openDrawer(activity.endNavigationView, true);
			return true;
		}
		if (itemId == R.id.addTab)
		{
			tabController.openNewTab();
			updateTabsIcon();
			return true;
		}
		if (itemId == R.id.addIncognitoTab)
		{
			tabController.openForegroundTab(AppSettings.getBrowserStartPage());
			updateTabsIcon();
			return true;
		}
		if (itemId == R.id.addShortCut)
		{
			ShortcutDialogListener listener = shortcutDialogListener;
			BrowserViewContainer host = (BrowserViewContainer) listener.host;
			// Title and URL are taken from the current tab when the dialog opens, not when it is
			// confirmed.
			ContextUtils.showShortcutEditDialog(host.getActivity(), R.string.browserViewContainerShortCutEditDialogAddTitle,
					host.tabController.getCurrentTitle(), host.tabController.getCurrentUrl(), listener).show();
			return true;
		}
		String fallbackUrl = "";
		if (itemId == R.id.downloadedFiles)
		{
			Context context = getContext();
			// Starts the activity from BrowserActivityBase.createIntent with the current page URL
			// as its last argument.
			context.startActivity(BrowserActivityBase.createIntent(context, "", tabController.getCurrentUrl()));
			return true;
		}
		if (itemId == R.id.tabs)
		{
			BaseTabController controller = tabController;
			// Toggles the tab bar, then clears the panel and keyboard as the overflow action does.
			if (controller.isTabBarVisible())
				controller.hideDrawer();
			else
				controller.showDrawer();
			hidePanels();
			return true;
		}
		if (itemId == R.id.history)
		{
			Context context = getContext();
			context.startActivity(new Intent(context, BrowserHistoryActivity.class));
			return true;
		}
		if (itemId == R.id.search)
		{
			UrlBarTab tab = tabController.getCurrentTab();
			if (tab != null)
			{
				ComponentContainer holder = tab.toolbarHolder;
				View searchView = tab.searchOverlay;
				// The overlay is swapped only when a different view is attached; re-adding a view
				// that already has a parent throws IllegalStateException, and attachedView is the
				// record that prevents it. After the swap the overlay is shown and the toolbar
				// hidden, which is the state onBackPressed later detects.
				if ((View) holder.attachedView != searchView)
				{
					((FrameLayout) holder.overlayContainer).removeAllViews();
					holder.attachedView = null;
					((FrameLayout) holder.overlayContainer).addView(searchView);
					holder.attachedView = searchView;
				}
				((FrameLayout) holder.overlayContainer).setVisibility(View.VISIBLE);
				((MaterialToolbar) holder.toolbar).setVisibility(View.GONE);
				View searchField = (EditText) tab.searchOverlay.findViewById(R.id.search);
				searchField.requestFocus();
				// Focus is requested first; the scheduled action then runs on the focused search
				// field.
				ContextUtils.scheduleViewAction(searchField);
			}
			return true;
		}
		if (itemId == R.id.forward)
		{
			UrlBarTab tab = tabController.getCurrentTab();
			if (tab != null)
			{
				tab.onFocusLost();
				tab.goForward();
			}
			return true;
		}
		if (itemId == R.id.reload)
		{
			UrlBarTab tab = tabController.getCurrentTab();
			if (tab != null)
				tab.reload();
			return true;
		}
		if (itemId == R.id.adBlock)
		{
			Context context = getContext();
			String currentUrl = tabController.getCurrentUrl();
			Intent intent = new Intent(context, AdBlockSettingsActivity.class);
			Bundle bundle = new Bundle();
			// A null URL is replaced by fallbackUrl, so the extra is always present in the bundle.
			bundle.putString("CURRENT_PAGE_URL_PARAM", currentUrl != null ? currentUrl : fallbackUrl);
			intent.putExtras(bundle);
			context.startActivity(intent);
			return true;
		}
		if (itemId == R.id.darkMode)
		{
			boolean defaultDarkening = AppSettings.algorithmicWebContentDarkening;
			TaggedHolder preferences = AppSettings.preferences;
			// Flips the stored flag, using the app default when nothing is stored: with default
			// false and no stored value, true is written.
			preferences.putBooleanPref("webContentDarkening", !preferences.getBooleanPref("webContentDarkening", defaultDarkening));
			return true;
		}
		if (itemId == R.id.desktopMode)
		{
			// Switches between user-agent settings 1 and 5, picking 1 when the current setting
			// matches 5.
			if (IntFlags.matches(AppSettings.getBrowserUserAgent(), 5))
				AppSettings.setBrowserUserAgent(1);
			else
				AppSettings.setBrowserUserAgent(5);
			return true;
		}
		if (itemId == R.id.clearData)
		{
			clearBrowsingData();
			// The data is cleared before the confirmation message is shown.
			com.bumptech.glide.d_2.B0(getContext(), R.string.dataClearedMsg);
			return true;
		}
		if (itemId == R.id.newAppVersion)
		{
			// The store link comes from the new-version preferences, falling back to the default
			// string when the key is missing.
			CommonUtils.openPlayStoreLink(getContext(), new NewVersionSettings().getPreferences().getString("NEW_APP_URL_KEY", ""));
			return true;
		}
		if (itemId == R.id.buyProVersion)
		{
			Checker.openProVersionPage(getContext());
			analytics.Analytics.logEvent("in_house_banner_main_menu", "video_downloader_pro");
			return true;
		}
		if (itemId == R.id.streamRecorderAd)
		{
			// The referrer carries this app's package name; %3D and %26 are the encoded = and &
			// inside the referrer value.
			CommonUtils.openPlayStoreLink(getContext(),
					"market://details?id=valnonix.apps.sr&referrer=utm_source%3D" + App.context.getPackageName()
					+ "%26utm_campaign%3Din_house");
			analytics.Analytics.logEvent("in_house_banner_main_menu", "stream_recorder");
			return true;
		}
		if (itemId == R.id.share)
		{
			Checker.shareApp(getContext(), "share_button");
			ActionPromptTracker rules = AppShareDialogRules.appShareConfig;
			// Marks the share prompt as just shown and resets its action counter to 0, so the
			// prompt starts counting again after a manual share.
			rules.markShownNow();
			ThrottleTimer tracker = rules.getActionCounter();
			tracker.prefs.edit().putLong(tracker.key, 0L).apply();
			return true;
		}
		if (itemId == R.id.tutorial)
		{
			Checker.openTutorial(getContext());
			return true;
		}
		if (itemId == R.id.settings)
		{
			Context context = getContext();
			String currentUrl = tabController.getCurrentUrl();
			Intent intent = new Intent(context, SettingsActivity.class);
			// The URL extra is added only when the current URL is non-empty.
			if (CommonUtils.isNotEmpty(currentUrl))
				intent.putExtra("current_page_url", currentUrl);
			context.startActivity(intent);
			return true;
		}
		if (itemId == R.id.quit)
		{
			CommonUtils.logoutAndFinish(getActivity());
			return true;
		}
		return false;
	}


	@Override
	public final void onAppExit()
	{
		// Data is cleared on exit only when the stored preference is set, using the app default
		// when it is not stored.
		boolean defaultClearOnExit = AppSettings.browserClearDataOnExit;
		if (AppSettings.preferences.getBooleanPref("browserClearDataOnExit", defaultClearOnExit))
			clearBrowsingData();
	}


	/**
	 * Wipes the WebView-wide stores (form data, HTTP auth, cookies, geolocation permissions, web
	 * storage) and the app's history store, then asks each open tab to clear its own data. Cookie
	 * removal with a null callback runs without reporting when it finishes.
	 */
	public final void clearBrowsingData()
	{
		WebViewDatabase database = WebViewDatabase.getInstance(getContext());
		database.clearFormData();
		database.clearHttpAuthUsernamePassword();
		CookieManager.getInstance().removeAllCookies(null);
		GeolocationPermissions.getInstance().clearAll();
		WebStorage.getInstance().deleteAllData();
		AdblockEngine.getHistoryStore().clear();
		for (UrlBarTab webView : (ArrayList<UrlBarTab>) tabController.tabs)
			webView.clearBrowsingData();
	}


	public final ComponentContainer getToolbarHolder()
	{
		// Casts the host activity, so this container works only inside MasterActivity; any other
		// host throws ClassCastException.
		return ((MasterActivity) getActivity()).toolbarHolder;
	}


	@Override
	public final View getView()
	{
		return rootView;
	}


	public final void hidePanels()
	{
		// Needs tabsPanel and rootView, both set in onCreateView.
		tabsPanel.dismiss();
		ContextUtils.hideKeyboard(rootView);
	}


	public final void saveIncognitoTabs()
	{
		// Replaces the page store with the current tab snapshots. The store is cleared first so
		// pages from an earlier save do not remain.
		BaseTabController controller = tabController;
		if (AppSettings.isBrowserSaveTabs() && AppSettings.isBrowserSaveTabs())
		{
			AdblockEngine.getPageStore().clear();
			PageStore store = AdblockEngine.getPageStore();
			ArrayList snapshots = controller.getTabInfos();
			// Writes happen under DbLock, the same lock onCreateView takes to check for saved
			// pages.
			synchronized (DbLock.LOCK)
			{
				ChangeSet changes = new ChangeSet();
				for (PageItem item : (ArrayList<PageItem>) snapshots)
				{
					// Duplicate ids in the snapshot are skipped, so the first item with an id
					// wins; the store keeps item.copy() rather than the snapshot item.
					if (!store.pages.containsKey(item.id))
					{
						PageItem copy = item.copy();
						store.pages.put(item.id, copy);
						changes.add(new AddedChange(copy));
					}
				}
				// Saves only when at least one page was added, so an empty tab list writes
				// nothing.
				if (changes.hasChanges())
					store.save(changes);
			}
		}
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		onItemSelected(item.getItemId());
		return true;
	}


	// The tabs button shows the incognito icon or the number of open tabs.
	public final void updateTabsIcon()
	{
		// Cache key: incognito comes from the current tab and is false when there is none; count
		// is the number of open tabs.
		boolean incognito = tabController.getCurrentTab() != null && tabController.getCurrentTab().isIncognito();
		int tabCount = tabController.tabs.size();
		TabIconKey key = new TabIconKey();
		key.incognito = incognito;
		key.count = tabCount;
		TypedHolder cache = this.tabIconCache;
		BitmapDrawable icon;
		// Cache hit only when the new key equals the cached one; e.g. three regular tabs after
		// three regular tabs reuses the drawable, while opening a fourth misses and redraws.
		if (key.equals((TabIconKey) cache.primary))
			icon = (BitmapDrawable) cache.secondary;
		else
			icon = null;
		if (icon == null)
		{
			Bitmap bitmap;
			// An incognito current tab gets the incognito glyph whatever the count; otherwise a
			// count badge is drawn.
			if (incognito)
			{
				Context context = getContext();
				int iconSize = android.support.v4.media.session.b_2.E(R.dimen.toolbarIconSize);
				bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
				Drawable drawable = ContextUtils.getDrawable(context, R.drawable.ic_incognito_black_24dp);
				Drawable wrapped = DrawableCompat.wrap(drawable);
				wrapped.mutate();
				DrawableCompat.setTint(wrapped, -16777216);
				DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
				wrapped.setBounds(0, 0, iconSize, iconSize);
				// The glyph is tinted with SRC_IN and drawn into a square bitmap of the toolbar
				// icon size.
				wrapped.draw(new Canvas(bitmap));
			}
			else
			{
				int count = tabController.tabs.size();
				// Counts above 99 show an infinity sign so the badge text stays short: 42 tabs
				// shows "42", 120 shows the sign.
				String countText = count <= 99 ? String.valueOf(count) : "\u221e";
				int iconSize = android.support.v4.media.session.b_2.E(R.dimen.toolbarIconSize);
				float dp = 2;
				// 2dp converted to pixels for the stroke and corner radius: density 3.0 gives 6px,
				// and the int cast truncates, so 2.625 gives 5px.
				int strokeWidth = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
				int cornerRadius = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
				int padding = android.support.v4.media.session.b_2.E(R.dimen.toolbarIconPadding);
				// The seventh argument is half the icon size minus half the padding in integer
				// math, e.g. 72 and 8 give 36 - 4 = 32.
				bitmap = TabCountIcon.create(iconSize, strokeWidth, padding, cornerRadius, -16777216, countText, iconSize / 2 - padding / 2, -16777216);
			}
			Resources resources = getContext().getResources();
			icon = new BitmapDrawable(resources, bitmap);
			// Remembers the key and drawable so the next call with the same key skips drawing.
			cache.primary = key;
			cache.secondary = icon;
		}
		int tabsMode = 1;
		try
		{
			tabsMode = UiModes.tabsMode("FULLSCREEN");
		}
		catch (Exception ignored) {}
		// In strip mode the icon goes on the tabs menu item and is retinted to the toolbar color;
		// in other modes it becomes the navigation icon.
		if (tabsMode == 1)
		{
			MenuItem tabsItem = ((MaterialToolbar) getToolbarHolder().toolbar).getMenu().findItem(R.id.tabs);
			if (tabsItem != null)
			{
				tabsItem.setIcon(icon);
				int color = ColorUtils.resolveColor(getContext(), R.attr.libCommonToolbarOnColorVariant, "o");
				Drawable itemIcon = tabsItem.getIcon();
				if (itemIcon != null)
				{
					Drawable drawable = DrawableCompat.wrap(itemIcon);
					// mutate is called before tinting so the tint is set on this drawable's own
					// state.
					drawable.mutate();
					DrawableCompat.setTint(drawable, color);
					DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
					tabsItem.setIcon(drawable);
				}
			}
		}
		else
		{
			((MaterialToolbar) getToolbarHolder().toolbar).setNavigationIcon(icon);
		}
	}


	/**
	 * Pushes the current user-agent string to every open tab; tabs opened later are not touched
	 * here.
	 */
	public final void applyUserAgent()
	{
		String userAgent = UserAgents.current();
		for (UrlBarTab webView : (ArrayList<UrlBarTab>) tabController.tabs)
			webView.setUserAgent(userAgent);
	}


	/**
	 * Back presses remove one layer at a time, in this order: fullscreen view, bookmark panel
	 * mode, end drawer, tab bar, tabs panel, search overlay, then page history. Returns false only
	 * when none of them applies, leaving the press to the caller.
	 */
	@Override
	public final boolean onBackPressed()
	{
		FileContext fullscreen = this.fullscreenHandler;
		if ((View) fullscreen.customView != null)
		{
			fullscreen.exitFullscreen();
			return true;
		}
		BookmarkPanel bookmarks = bookmarksController;
		if (bookmarks.isPanelCreated())
		{
			BookmarkAdapter panel = bookmarks.adapter;
			// A bookmark panel in a mode other than 1 is first returned to mode 1; a second press
			// then closes the drawer.
			if (panel.mode != 1)
			{
				panel.setMode(1);
				return true;
			}
			MasterActivity activity = bookmarks.activity;
			NavigationView endDrawer = activity.endNavigationView;
			if (activity.drawerLayout.isDrawerOpen(endDrawer))
			{
				activity.closeEndDrawer();
				return true;
			}
		}
		if (tabController.isTabBarVisible())
		{
			tabController.hideDrawer();
			return true;
		}
		if (tabsPanel.isShowing())
		{
			tabsPanel.dismiss();
			return true;
		}
		UrlBarTab tab = tabController.getCurrentTab();
		if (tab != null)
		{
			ComponentContainer holder = tab.toolbarHolder;
			View searchView = tab.searchOverlay;
			FrameLayout customViewContainer = (FrameLayout) holder.overlayContainer;
			// Search counts as open only when the overlay is visible and actually contains this
			// tab's search view.
			if (customViewContainer.getVisibility() == View.VISIBLE && customViewContainer.indexOfChild(searchView) != -1)
			{
				UrlBarTab searchTab = tabController.getCurrentTab();
				if (searchTab != null)
					searchTab.hideSearch();
				return true;
			}
		}
		UrlBarTab currentTab = tabController.getCurrentTab();
		// Goes back only when the tab has history; otherwise false lets the host handle the press.
		if (currentTab != null && currentTab.canGoBack())
		{
			UrlBarTab backTab = tabController.getCurrentTab();
			if (backTab != null)
			{
				backTab.onFocusLost();
				backTab.goBack();
			}
			return true;
		}
		return false;
	}


	@Override
	public final void onConfigurationChanged(Configuration configuration)
	{
		updateWideScreenItems(((MaterialToolbar) getToolbarHolder().toolbar).getMenu());
		BaseTabController controller = tabController;
		ResourceDispatcher tabsOrientation = controller.tabCache;
		// The last seen orientation is kept in tabCache.target; tab views are rebuilt only when it
		// changes, e.g. portrait to landscape, and not for other configuration changes.
		Integer orientation = Resources.getSystem().getConfiguration().orientation;
		boolean sameOrientation = ((Integer) tabsOrientation.target).equals(orientation);
		tabsOrientation.target = orientation;
		if (!sameOrientation)
			controller.rebuildTabViews();
		DownloadButtonController buttonController = downloadButtonController;
		ResourceDispatcher buttonOrientation = (ResourceDispatcher) buttonController.orientation;
		Integer currentOrientation = Resources.getSystem().getConfiguration().orientation;
		boolean sameButtonOrientation = ((Integer) buttonOrientation.target).equals(currentOrientation);
		buttonOrientation.target = currentOrientation;
		// The download button's orientation is tracked separately in the same way as the tab
		// orientation above.
		if (!sameButtonOrientation)
		{
			RelativePosition position = (RelativePosition) buttonController.position;
			float xPercent = position.x;
			float yPercent = position.y;
			// -1 on both axes marks a button the user never moved; only a placed button is
			// repositioned after rotation.
			if (xPercent != -1.0F && yPercent != -1.0F)
				((FabPositioner) buttonController.positioner).attach();
		}
	}


	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// The receiver holder is created only once; both intent filters below register that same
		// receiver.
		if (adBlockReceiverHolder == null)
		{
			AppEventReceiver receiver = new AppEventReceiver(this, 3);
			ResourceDispatcher newHolder = new ResourceDispatcher(10, false);
			newHolder.target = receiver;
			adBlockReceiverHolder = newHolder;
		}
		ResourceDispatcher holder = adBlockReceiverHolder;
		IntentFilter whiteListFilter = new IntentFilter("ADBLOCK_WHITE_LIST_MODIFIED_MSG");
		App.registerLocalReceiver((AppEventReceiver) holder.target, whiteListFilter);
		ResourceDispatcher sameHolder = adBlockReceiverHolder;
		IntentFilter parsingErrorFilter = new IntentFilter("ADBLOCK_PARSING_ERROR_MSG");
		App.registerLocalReceiver((AppEventReceiver) sameHolder.target, parsingErrorFilter);
		UserAgents.init();
		PreferenceDefaults.apply();
		// Registering as an app exit listener is what makes onAppExit, and its optional clearing
		// of data, run.
		MyApplication.getInstance().registerListener(this);
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		// Inflated without attaching to the parent, since the view is returned to the caller.
		rootView = inflater.inflate(R.layout.browser_vc, group, false);
		ComponentContainer toolbarHolder = getToolbarHolder();
		MasterActivity activity = (MasterActivity) getActivity();
		View root = rootView;
		// Both wrappers hold this container and are passed to whichever tab controller is built.
		ProviderHolder hostCallback = new ProviderHolder();
		hostCallback.value = this;
		ObjectWrapper pageCallback = new ObjectWrapper(this);
		int tabsMode = 1;
		try
		{
			tabsMode = UiModes.tabsMode("FULLSCREEN");
		}
		catch (Exception ignored) {}
		BaseTabController controller;
		if (tabsMode == 1)
		{
			// Tabs are shown in a strip inside the browser layout.
			TabletTabController stripController = new TabletTabController(toolbarHolder, activity, root, hostCallback, pageCallback);
			controller = stripController;
			stripController.actionModeCallback = new TabBarActionModeCallback(stripController);
			ViewStub stub = (ViewStub) root.findViewById(R.id.tabsScrollViewContainerStub);
			// A ViewStub leaves the hierarchy once inflated, so findViewById returns null on later
			// creations and the existing container is used.
			if (stub != null)
				stub.inflate();
			View scrollContainer = root.findViewById(R.id.tabsScrollViewContainer);
			stripController.tabBar = scrollContainer;
			stripController.portraitScroll = (ScrollView) scrollContainer.findViewById(R.id.tabsPortraitScrollView);
			stripController.landscapeScroll = (HorizontalScrollView) scrollContainer.findViewById(R.id.tabsLandscapeScrollView);
			stripController.tabBarSeparator = scrollContainer.findViewById(R.id.tabsToolbarDivider);
			// Runs after the scroll views and separator are assigned, since rebuilding the tab
			// views uses them.
			stripController.rebuildTabViews();
		}
		else
		{
			// Tabs are shown in the start drawer.
			PhoneTabController drawerController = new PhoneTabController(toolbarHolder, activity, root, hostCallback, pageCallback);
			controller = drawerController;
			MasterActivity controllerActivity = controller.activity;
			// The drawer layout replaces the activity's start drawer content; its three buttons
			// pass codes 0, 1 and 2 to TabClickListener for add, incognito and remove-all.
			View drawerView = LayoutInflater.from(controllerActivity).inflate(R.layout.browser_vc_tabs_drawer, null);
			drawerView.findViewById(R.id.addTab).setOnClickListener(new TabClickListener(drawerController, 0));
			drawerView.findViewById(R.id.addIncognitoTab).setOnClickListener(new TabClickListener(drawerController, 1));
			drawerView.findViewById(R.id.removeAllTabs).setOnClickListener(new TabClickListener(drawerController, 2));
			controller.tabContainer = (LinearLayout) (drawerController.scrollView = (ScrollView) drawerView.findViewById(R.id.tabsScrollView))
					.findViewById(R.id.tabsContainer);
			// The footer's original bottom padding is kept in bottomInset.
			drawerController.bottomInset = (drawerController.paddingView = drawerView.findViewById(R.id.tabsFooterContainer)).getPaddingBottom();
			controllerActivity.startDrawerContent.removeAllViews();
			controllerActivity.setStartDrawerView(drawerView);
		}
		tabController = controller;
		BrowserUiCallback uiCallback = new BrowserUiCallback(this);
		// Visibility, lifecycle and state callbacks are registered on the controller once it is
		// stored in tabController.
		controller.visibilityDispatcher.listeners.add(uiCallback);
		NavigationCallback navigationCallback = new NavigationCallback(this);
		tabController.lifecycleDispatcher.listeners.add(navigationCallback);
		RefreshCallback refreshCallback = new RefreshCallback(this);
		((ArrayList) tabController.stateHolder.parent).add(refreshCallback);
		TaskCallback panel = new TaskCallback(28, false);
		panel.root = rootView;
		panel.tabController = tabController;
		tabsPanel = panel;
		MasterActivity bookmarksActivity = (MasterActivity) getActivity();
		// Both drawer callbacks belong to the panel; listenerRegistered starts false and is
		// checked again in onDestroy.
		BookmarkPanel bookmarks = new BookmarkPanel();
		bookmarks.headerView = new BookmarkSheetCallback(bookmarks, 0);
		bookmarks.footerView = new BookmarkSheetCallback(bookmarks, 1);
		bookmarks.listenerRegistered = false;
		bookmarks.activity = bookmarksActivity;
		bookmarks.bookmarkStore = tabController;
		bookmarksController = bookmarks;
		MasterActivity helperActivity = (MasterActivity) getActivity();
		DownloadHelper helper = new DownloadHelper();
		helper.activity = helperActivity;
		helper.tabController = tabController;
		this.downloadHelper = helper;
		MasterActivity buttonActivity = (MasterActivity) getActivity();
		View buttonRoot = rootView;
		DownloadButtonController newButtonController = new DownloadButtonController();
		newButtonController.activity = buttonActivity;
		newButtonController.tabController = tabController;
		newButtonController.downloadHelper = this.downloadHelper;
		// Position -1, -1 means the button was never placed. The same RelativePosition object goes
		// to the controller, the touch listener and the positioner, so a drag updates the values
		// onSaveInstanceState saves.
		newButtonController.orientation = new ResourceDispatcher(12);
		newButtonController.shown = false;
		RelativePosition buttonPosition = new RelativePosition();
		buttonPosition.x = -1.0F;
		buttonPosition.y = -1.0F;
		newButtonController.position = buttonPosition;
		FloatingActionButton button = (FloatingActionButton) buttonRoot.findViewById(R.id.downloadButton);
		newButtonController.button = button;
		button.setOnClickListener(new com.google.android.material.datepicker.m_2(newButtonController, 20));
		DragTouchListener touchListener = new DragTouchListener();
		touchListener.activity = buttonActivity;
		touchListener.position = buttonPosition;
		touchListener.downPoint = new PointF();
		touchListener.viewStart = new PointF();
		MasterActivity touchActivity = touchListener.activity;
		// The two drawers' lock modes are captured once, here; any mode other than 0, which is
		// LOCK_MODE_UNLOCKED, sets the flag.
		touchListener.wasPlaying = touchActivity.drawerLayout.getDrawerLockMode(touchActivity.startNavigationView) != 0;
		touchListener.resumeOnUp = touchActivity.drawerLayout.getDrawerLockMode(touchActivity.endNavigationView) != 0;
		button.setOnTouchListener(touchListener);
		FabPositioner positioner = new FabPositioner();
		positioner.button = button;
		positioner.position = buttonPosition;
		newButtonController.positioner = positioner;
		downloadButtonController = newButtonController;
		ViewGroup fullScreenContainer = (ViewGroup) getActivity().findViewById(R.id.fullScreenView);
		Activity windowActivity = (MasterActivity) getActivity();
		ComponentContainer fullscreenToolbarHolder = getToolbarHolder();
		Window window = windowActivity.getWindow();
		SystemUiState windowState = new SystemUiState();
		// -1 and null mark that no system UI state or toolbar visibility has been saved yet.
		windowState.savedSystemUiVisibility = -1;
		windowState.savedBarsBehavior = -1;
		windowState.toolbarWasVisible = null;
		windowState.window = window;
		windowState.toolbar = fullscreenToolbarHolder;
		MasterActivity fullscreenActivity = (MasterActivity) getActivity();
		FileContext fullscreen = new FileContext();
		fullscreen.container = fullScreenContainer;
		fullscreen.systemUiState = windowState;
		fullscreen.activity = fullscreenActivity;
		this.fullscreenHandler = fullscreen;
		BaseTabController clientTarget = tabController;
		MasterActivity clientActivity = (MasterActivity) getActivity();
		BaseTabController clientTabs = tabController;
		BookmarkPanel clientBookmarks = bookmarksController;
		FileContext clientFullscreen = this.fullscreenHandler;
		FileChooser progressHolder = ((MasterActivity) getActivity()).toolbarProgressController;
		// The factory carries the activity, tabs, bookmarks, fullscreen handler and progress
		// controller into tabs the controller creates. It must be set before the restore block,
		// which opens tabs.
		WebViewFactory chromeClient = new WebViewFactory();
		chromeClient.activity = clientActivity;
		chromeClient.session = clientTabs;
		chromeClient.app = clientBookmarks;
		chromeClient.downloads = clientFullscreen;
		chromeClient.fileChooser = progressHolder;
		clientTarget.tabFactory = chromeClient;
		BaseTabController restoredController = tabController;
		if (App.isFeatureEnabled("SERVICE_WORKER_BASIC_USAGE"))
		{
			ServiceWorkerHost serviceWorkerHost = ServiceWorkers.controller;
			AdBridge serviceWorkerClient = new AdBridge(9, false);
			// The service worker client holds the controller only through a WeakReference;
			// onDestroy clears the client.
			serviceWorkerClient.delegate = new WeakReference<>(restoredController);
			serviceWorkerHost.setClient(serviceWorkerClient);
		}
		// Falls back to the tab list stashed in TaggedHolder and then to a single new tab, so
		// exactly one restore path runs.
		restore:
		{
			// Saved incognito tabs take precedence over the regular saved tabs.
			if (AppSettings.isBrowserSaveTabs())
			{
				PageStore store = AdblockEngine.getPageStore();
				boolean hasSavedTabs;
				synchronized (DbLock.LOCK)
				{
					// The page count is read under DbLock, the lock saveIncognitoTabs writes
					// under.
					hasSavedTabs = store.pages.size() > 0;
				}
				if (hasSavedTabs)
				{
					restoredController.restoreSavedTabs();
					break restore;
				}
			}
			if (TaggedHolder.getInstance().containsKey("WEB_BROWSER_VC_BROWSER_TAB_ITEMS"))
			{
				TaggedHolder tabPreferences = TaggedHolder.getInstance();
				// removeRequiredEntry takes the list out of the holder, so a later creation
				// without a new save opens a fresh tab.
				restoredController.restoreTabs(tabPreferences.containsKey("WEB_BROWSER_VC_BROWSER_TAB_ITEMS")
						? (List) tabPreferences.removeRequiredEntry("WEB_BROWSER_VC_BROWSER_TAB_ITEMS")
						: Collections.emptyList());
				restoredController.onRestored();
			}
			else
			{
				restoredController.openNewTab();
			}
		}
		BookmarkPanel restoredBookmarks = bookmarksController;
		TaggedHolder bookmarkPreferences = TaggedHolder.getInstance();
		Object noRecreate = Boolean.FALSE;
		// The flag is removed as it is read; a missing key counts as false.
		Object recreate = ((ArrayMap) bookmarkPreferences.value).remove("WEB_BROWSER_VC_BROWSER_BOOKMARKS_RECREATE");
		if ((Boolean) (recreate != null ? recreate : noRecreate))
			restoredBookmarks.showBookmarkPanel();
		DownloadButtonController buttonController = downloadButtonController;
		RelativePosition position = (RelativePosition) buttonController.position;
		TaggedHolder positionPreferences = TaggedHolder.getInstance();
		Object missingPosition = -1.0F;
		// Missing coordinates default to -1; saved values are used only when both exist, e.g. x
		// 0.8 and y 0.3 place the button and attach it.
		Object savedX = ((ArrayMap) positionPreferences.value).remove("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_X_PERCENT");
		float xPercent = (Float) (savedX == null ? missingPosition : savedX);
		Object savedY = ((ArrayMap) positionPreferences.value).remove("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_Y_PERCENT");
		float yPercent = (Float) (savedY != null ? savedY : missingPosition);
		if (xPercent != -1.0F && yPercent != -1.0F)
		{
			position.x = xPercent;
			position.y = yPercent;
		}
		float currentX = position.x;
		float currentY = position.y;
		if (currentX != -1.0F && currentY != -1.0F)
			((FabPositioner) buttonController.positioner).attach();
		int navigationTabsMode = 1;
		try
		{
			navigationTabsMode = UiModes.tabsMode("FULLSCREEN");
		}
		catch (Exception ignored) {}
		// In drawer mode 2 the toolbar navigation icon is replaced and given its own click
		// handler.
		if (navigationTabsMode == 2)
		{
			((MaterialToolbar) getToolbarHolder().toolbar).setNavigationIcon(R.drawable.ic_browser_tab_preload_black_24dp);
			((MaterialToolbar) getToolbarHolder().toolbar).setNavigationOnClickListener(new com.google.android.material.datepicker.m_2(this, 9));
		}
		// A shared marker instance is stored under the "o" key of the holder.
		TaggedHolder.getInstance().putSerializable("o", ViewContainerMarker.instance);
		return rootView;
	}


	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		ResourceDispatcher holder = adBlockReceiverHolder;
		if (holder != null)
			App.unregisterLocalReceiver((AppEventReceiver) holder.target);
		BaseTabController controller = tabController;
		if (App.isFeatureEnabled("SERVICE_WORKER_BASIC_USAGE"))
			ServiceWorkers.controller.setClient(null);
		ArrayList tabs = controller.tabs;
		// Each tab is destroyed before the container views are emptied and the list cleared, so no
		// live list entry points at a destroyed tab.
		for (UrlBarTab webView : (ArrayList<UrlBarTab>) tabs)
			webView.destroy();
		controller.mainViewContainer.removeAllViews();
		controller.tabContainer.removeAllViews();
		tabs.clear();
		BookmarkPanel bookmarks = bookmarksController;
		// Bookmark store listeners are removed: the adapter's when the panel exists, and the
		// panel's own when it was registered.
		if (bookmarks.isPanelCreated())
		{
			BookmarkAdapter panel = bookmarks.adapter;
			AdblockEngine.getBookmarkStore().removeListener(panel);
		}
		if (bookmarks.listenerRegistered)
		{
			AdblockEngine.getBookmarkStore().removeListener(bookmarks);
			bookmarks.listenerRegistered = false;
		}
		// This container is removed from the foreground tracker only when an entry for it exists.
		ForegroundTracker registry = BoundedPool.tracker;
		ListenerEntry entry = registry.find(this);
		if (entry != null)
			registry.entries.remove(entry);
	}


	@Override
	public final void onResume()
	{
		super.onResume();
		// A delayed analytics report is scheduled on every resume.
		AnalyticsReporter.scheduleDelayedReport("web_browser");
	}


	@Override
	public final void onSaveInstanceState(Bundle bundle)
	{
		// Tabs, bookmark drawer state and download button position are written to the shared
		// holder, and onCreateView reads them back.
		tabController.saveTabs();
		BookmarkPanel bookmarks = bookmarksController;
		TaggedHolder preferences = TaggedHolder.getInstance();
		boolean bookmarksOpen;
		if (bookmarks.isPanelCreated())
		{
			MasterActivity activity = bookmarks.activity;
			NavigationView endDrawer = activity.endNavigationView;
			bookmarksOpen = activity.drawerLayout.isDrawerOpen(endDrawer);
		}
		else
		{
			bookmarksOpen = false;
		}
		preferences.putSerializable("WEB_BROWSER_VC_BROWSER_BOOKMARKS_RECREATE", bookmarksOpen);
		RelativePosition position = (RelativePosition) downloadButtonController.position;
		float xPercent = position.x;
		float yPercent = position.y;
		// The position is saved only when the button was placed, so on restore its absence reads
		// as -1.
		if (xPercent != -1.0F && yPercent != -1.0F)
		{
			TaggedHolder positionPreferences = TaggedHolder.getInstance();
			positionPreferences.putSerializable("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_X_PERCENT", position.x);
			positionPreferences.putSerializable("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_Y_PERCENT", position.y);
		}
	}


	@Override
	public final void onStart()
	{
		super.onStart();
		var supportActionBar = ((MasterActivity) getActivity()).getSupportActionBar();
		// The current display options are saved before the title is hidden, so onStop can restore
		// them.
		savedDisplayOptions = supportActionBar.getDisplayOptions();
		supportActionBar.setDisplayShowTitleEnabled(false);
		supportActionBar.show();
		getActivity().setTitle(R.string.browserViewContainerTitle);
		((MasterActivity) getActivity()).toolbarProgressController.enabled = true;
		tabController.attachDrawer();
		BookmarkPanel bookmarks = bookmarksController;
		MasterActivity activity = bookmarks.activity;
		activity.updateDrawerSwipeLock();
		// The header callback is added only while the panel is not yet created; the footer
		// callback is always added, and onStop removes both.
		if (!bookmarks.isPanelCreated())
			activity.addDrawerListener(bookmarks.headerView);
		activity.addDrawerListener(bookmarks.footerView);
		DownloadButtonController buttonController = downloadButtonController;
		// The download button becomes visible only when canShow allows it.
		if (buttonController.canShow())
			((FloatingActionButton) buttonController.button).setVisibility(View.VISIBLE);
		((MasterActivity) getActivity()).addDrawerListener(drawerListener);
		AppBroadcastReceiver receiver = this.downloadEventsReceiver;
		// One receiver handles both download actions, so a single unregister in onStop drops both.
		App.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_START_RESP"));
		App.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_FINISHED_IND"));
		BaseToolbarMenu menu = moreActionsMenu;
		// Menu items are refreshed only when the menu already exists, since createOptionsMenu
		// builds it lazily.
		if (menu != null)
			menu.initMenuItems();
	}


	@Override
	public final void onStop()
	{
		super.onStop();
		var supportActionBar = ((MasterActivity) getActivity()).getSupportActionBar();
		supportActionBar.setDisplayOptions(savedDisplayOptions);
		// The toolbar is refreshed after the display options are restored.
		getToolbarHolder().refresh();
		ComponentContainer holder = getToolbarHolder();
		((FrameLayout) holder.overlayContainer).removeAllViews();
		// The search overlay is emptied and attachedView reset, matching the search swap done in
		// onItemSelected.
		holder.attachedView = null;
		FileChooser progressHolder = ((MasterActivity) getActivity()).toolbarProgressController;
		progressHolder.enabled = false;
		((ProgressBar) progressHolder.progressBar).setVisibility(View.INVISIBLE);
		// The tab drawer attached in onStart is detached here.
		tabController.detachDrawer();
		BookmarkPanel bookmarks = bookmarksController;
		BookmarkSheetCallback creationListener = bookmarks.headerView;
		MasterActivity activity = bookmarks.activity;
		activity.removeDrawerListener(creationListener);
		activity.removeDrawerListener(bookmarks.footerView);
		((MasterActivity) getActivity()).removeDrawerListener(drawerListener);
		App.unregisterLocalReceiver(downloadEventsReceiver);
	}
}
