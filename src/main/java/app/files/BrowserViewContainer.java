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

import actions.Promotions;
import app.analytics.AnalyticsReporter;
import appevents.AppExitListener;
import banner.InHouseBanner;
import cache.PairHolder;
import app.browser.startpage.BrowserUiCallback;
import app.browser.startpage.NavigationCallback;
import app.browser.startpage.RefreshCallback;
import client.BrowserChromeClient;
import common.AppHelper;
import compat.Ordinals;
import container.ViewContainer;
import core.AppPreferences;
import core.BookmarksController;
import core.BookmarksPanel;
import core.DrawerEventListener;
import downloadbutton.DownloadButtonController;
import downloading.DownloadHelper;
import downloads.DownloadIntents;
import entries.ListenerEntry;
import events.ListenerRegistry;
import app.media6.DragTouchListener;
import app.media6.FabPositioner;
import fab.MenuPromoCallback;
import fullscreen.FileContext;
import graphics.Drawables;
import holders.ValueHolder;
import icons.TabCountIcon;
import listeners.ShortcutDialogListener;
import listeners.ToolbarNavigationClickListener;
import markers.ViewContainerMarker;
import media.WindowState;
import menu.BrowserMoreActionsMenu;
import menu.MoreActionsMenu;
import app.browser.toolbar.NewDownloadsClickListener;
import app.browser.model.PageItem;
import modes.UiModes;
import pages.PageCallback;
import panels.TaskCallback;
import pool.BoundedPool;
import popup.PopupMenuListener;
import popup.ToolbarPopupMenu;
import positions.PositionHolder;
import progress.ProgressHolder;
import app.prompt.ActionPromptTracker;
import serviceworker.ServiceWorkerHost;
import settings.BrowserSettings;
import app.dialog3.AppShareDialogRules;
import sharing.ShareRules;
import stores.AddedChange;
import stores.ChangeSet;
import stores.Stores;
import stores.TabStateStore;
import support.RefHolder;
import sync.Locks;
import tabhost.TabHostCallback;
import tabicons.TabIconKey;
import app.browser.BaseTabController;
import tabs.BrowserTab;
import tabs.DrawerTabController;
import tabs.StripTabController;
import app.browser.TabClickListener;
import tabstrip.TabStripCallback;
import theme.Themes;
import tinting.TintUtils;
import toolbar.ToolbarHolder;
import tracking.ScreenTracker;
import app.main.ViewUtils;
import app.update.notify.NewVersionSettings;
import util.UiActions;
import webcompat.ServiceWorkers;
import webconfig.UserAgents;
import webconfig.WebDefaults;
import webtabs.TabWebView;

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

/**
 * Browser screen hosted as a view container. It also handles popup-menu item selection and app
 * exit, where it clears browsing data if the user has turned that setting on.
 */
public final class BrowserViewContainer extends ViewContainer implements PopupMenuListener, AppExitListener
{
	public static final int DEFAULT_STATE = 0;
	public int savedDisplayOptions;
	public View rootView;
	public BaseTabController tabController;
	public TaskCallback tabsPanel;
	public BookmarksController bookmarksController;
	public DownloadHelper downloadHelper;
	public DownloadButtonController downloadButtonController;
	public FileContext fullscreenHandler;
	public MoreActionsMenu moreActionsMenu;
	public ValueHolder adBlockReceiverHolder;
	public DownloadEventsReceiver downloadEventsReceiver = new DownloadEventsReceiver(this, 3);
	public DrawerEventListener drawerListener = new DrawerEventListener(this, 2);
	public ShortcutDialogListener shortcutDialogListener = new ShortcutDialogListener(this);
	/**
	 * Holds one key and the drawable built for it. Any change to the incognito flag or the tab
	 * count replaces the entry, so only the last icon is ever cached.
	 */
	public PairHolder tabIconCache = new PairHolder(21, false);


	// Forward, reload and home are shown in the toolbar only on wide screens.
	public static void updateWideScreenItems(Menu menu)
	{
		// The threshold is 600dp. This reads the system-wide configuration rather than the
		// activity's own resources.
		boolean wideScreen = Resources.getSystem().getConfiguration().screenWidthDp >= 600;
		MenuItem forwardItem = menu.findItem(R.id.forward);
		// Each item may be missing from the inflated menu, so every lookup is null-checked.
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
	public final boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.browser_vc_actions, menu);
		updateTabsIcon();
		// The mode stays 1 if the lookup throws. In mode 2 the tabs item is hidden because
		// onCreateView puts a tabs button on the toolbar navigation icon instead.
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
		// The more-actions menu is built only on the first menu creation and reused afterwards.
		// Navigation mode 2 builds the variant whose banner and promo task are tied to the
		// activity lifecycle.
		ToolbarPopupMenu currentMenu = moreActionsMenu;
		if (currentMenu == null)
		{
			MaterialToolbar toolbar = (MaterialToolbar) getToolbarHolder().toolbar;
			int navigationMode = 1;
			try
			{
				navigationMode = UiModes.navigationMode("DRAWER");
			}
			catch (Exception ignored) {}
			MoreActionsMenu createdMenu;
			if (navigationMode == 2)
			{
				Lifecycle lifecycle = getActivity().getLifecycle();
				BrowserMoreActionsMenuWithNavigation navigation = new BrowserMoreActionsMenuWithNavigation(toolbar, tabController, this);
				createdMenu = navigation;
				InHouseBanner banner = new InHouseBanner();
				banner.shown = false;
				navigation.inHouseBanner = banner;
				navigation.lifecycle = lifecycle;
				MenuPromoCallback promoCallback = new MenuPromoCallback(createdMenu, 8);
				navigation.promoInfoUpdateTask = new PromoInfoUpdateTask(lifecycle, promoCallback);
				NewDownloadsClickListener downloadsHandler = new NewDownloadsClickListener();
				// Only the navigation variant registers its own handler for the downloaded-files
				// item.
				Integer downloadedFilesId = R.id.downloadedFiles;
				((HashMap) createdMenu.itemHandlers).put(downloadedFilesId, downloadsHandler);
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
		// Toolbar icons and overflow icons are tinted with different theme colours.
		ViewUtils.tintToolbarIcons(Themes.resolveColor(getContext(), R.attr.libCommonToolbarOnColorVariant, "o"), menu);
		ViewUtils.tintOverflowIcons(Themes.resolveColor(getContext(), R.attr.colorOnSurfaceVariant, "o"), menu);
		return true;
	}


	@Override
	public final void onMultiWindowModeChanged(boolean isInMultiWindowMode)
	{
		// Entering or leaving multi-window can change which width class applies, so the
		// wide-screen items are recomputed.
		updateWideScreenItems(((MaterialToolbar) getToolbarHolder().toolbar).getMenu());
	}


	@Override
	public final void onMenuDismissed()
	{
	}


	/**
	 * Serves both toolbar items and popup-menu items. Every known id returns true and unknown ids
	 * return false.
	 */
	@Override
	public final boolean onMenuItemSelected(int itemId)
	{
		if (itemId == R.id.moreActionsMenu)
		{
			moreActionsMenu.show();
			// Opening the more-actions menu also closes the tabs panel and hides the keyboard.
			hidePanels();
			return true;
		}
		if (itemId == R.id.home)
		{
			BaseTabController controller = tabController;
			BrowserTab tab = controller.getCurrentTab();
			if (tab != null)
			{
				tab.stopLoading();
				String homeUrl = BrowserSettings.getHomePageUrl();
				// prepareNavigation runs before every navigation started from this class: home,
				// forward and back.
				tab.prepareNavigation();
				controller.loadUrl(tab, homeUrl);
			}
			return true;
		}
		if (itemId == R.id.addRemoveBookmark)
		{
			UiActions.toggleBookmark(tabController);
			return true;
		}
		if (itemId == R.id.bookmarks)
		{
			BookmarksController bookmarks = bookmarksController;
			// The bookmarks panel is created on demand before the end drawer is opened.
			bookmarks.createPanel();
			MasterActivity activity = bookmarks.activity;
			activity.drawerLayout.r(activity.endDrawer, true);
			return true;
		}
		if (itemId == R.id.addTab)
		{
			tabController.addTab();
			// Adding a tab changes the tab count, so the tabs icon is rebuilt.
			updateTabsIcon();
			return true;
		}
		if (itemId == R.id.addIncognitoTab)
		{
			tabController.addIncognitoTab(BrowserSettings.getHomePageUrl());
			updateTabsIcon();
			return true;
		}
		if (itemId == R.id.addShortCut)
		{
			ShortcutDialogListener listener = shortcutDialogListener;
			// The listener's host is this container. The dialog is prefilled with the current
			// tab's title and URL.
			BrowserViewContainer host = (BrowserViewContainer) listener.host;
			ViewUtils.createShortcutDialog(host.getActivity(), R.string.browserViewContainerShortCutEditDialogAddTitle,
					host.tabController.getCurrentTitle(), host.tabController.getCurrentUrl(), listener).show();
			return true;
		}
		// Used only by the ad-block item, when the current tab has no URL.
		String fallbackUrl = "";
		if (itemId == R.id.downloadedFiles)
		{
			Context context = getContext();
			context.startActivity(DownloadIntents.createDownloadedFilesIntent(context, "", tabController.getCurrentUrl()));
			return true;
		}
		if (itemId == R.id.tabs)
		{
			BaseTabController controller = tabController;
			if (controller.isTabsOverviewShown())
				controller.hideTabsOverview();
			else
				controller.showTabsOverview();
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
			BrowserTab tab = tabController.getCurrentTab();
			if (tab != null)
			{
				ToolbarHolder holder = tab.toolbarHolder;
				View searchView = tab.searchView;
				// The search view is swapped in only when it is not already the custom view.
				// customView is cleared between removal and insertion, so it never names a
				// detached view.
				if ((View) holder.customView != searchView)
				{
					((FrameLayout) holder.customViewContainer).removeAllViews();
					holder.customView = null;
					((FrameLayout) holder.customViewContainer).addView(searchView);
					holder.customView = searchView;
				}
				((FrameLayout) holder.customViewContainer).setVisibility(View.VISIBLE);
				((MaterialToolbar) holder.toolbar).setVisibility(View.GONE);
				// The toolbar stays hidden until search closes; onBackPressed closes search
				// through closeSearch.
				View searchField = (EditText) tab.searchView.findViewById(R.id.search);
				searchField.requestFocus();
				ViewUtils.showKeyboard(searchField);
			}
			return true;
		}
		if (itemId == R.id.forward)
		{
			BrowserTab tab = tabController.getCurrentTab();
			if (tab != null)
			{
				tab.prepareNavigation();
				tab.goForward();
			}
			return true;
		}
		if (itemId == R.id.reload)
		{
			BrowserTab tab = tabController.getCurrentTab();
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
			bundle.putString("CURRENT_PAGE_URL_PARAM", currentUrl != null ? currentUrl : fallbackUrl);
			intent.putExtras(bundle);
			context.startActivity(intent);
			return true;
		}
		if (itemId == R.id.darkMode)
		{
			boolean defaultDarkening = BrowserSettings.defaultWebContentDarkening;
			AppPreferences preferences = BrowserSettings.preferences;
			// Flips the stored flag. If the flag was never stored, it starts from the settings
			// default.
			preferences.putBoolean("webContentDarkening", !preferences.getBoolean("webContentDarkening", defaultDarkening));
			return true;
		}
		if (itemId == R.id.desktopMode)
		{
			// The desktop item toggles the user-agent mode between 5 and 1.
			if (Ordinals.same(BrowserSettings.getUserAgentMode(), 5))
				BrowserSettings.setUserAgentMode(1);
			else
				BrowserSettings.setUserAgentMode(5);
			return true;
		}
		if (itemId == R.id.clearData)
		{
			// Clears WebView-wide stores and each tab's own data before the confirmation message
			// is shown.
			clearBrowsingData();
			com.bumptech.glide.d_2.B0(getContext(), R.string.dataClearedMsg);
			return true;
		}
		if (itemId == R.id.newAppVersion)
		{
			UiActions.openUrl(getContext(), new NewVersionSettings().getPreferences().getString("NEW_APP_URL_KEY", ""));
			return true;
		}
		if (itemId == R.id.buyProVersion)
		{
			Promotions.openProVersion(getContext());
			AnalyticsReporter.logEvent("in_house_banner_main_menu", "video_downloader_pro");
			return true;
		}
		if (itemId == R.id.streamRecorderAd)
		{
			UiActions.openUrl(getContext(),
					"market://details?id=valnonix.apps.sr&referrer=utm_source%3D" + AppHelper.appContext.getPackageName()
					+ "%26utm_campaign%3Din_house");
			AnalyticsReporter.logEvent("in_house_banner_main_menu", "stream_recorder");
			return true;
		}
		if (itemId == R.id.share)
		{
			Promotions.share(getContext(), "share_button");
			AppShareDialogRules rules = ShareRules.rules;
			rules.onShared();
			ActionPromptTracker tracker = rules.getTracker();
			// After a share, the prompt tracker's stored value under its key is reset to 0.
			tracker.preferences.edit().putLong(tracker.key, 0L).apply();
			return true;
		}
		if (itemId == R.id.tutorial)
		{
			Promotions.showTutorial(getContext());
			return true;
		}
		if (itemId == R.id.settings)
		{
			Context context = getContext();
			String currentUrl = tabController.getCurrentUrl();
			Intent intent = new Intent(context, SettingsActivity.class);
			if (UiActions.isNotEmpty(currentUrl))
				intent.putExtra("current_page_url", currentUrl);
			context.startActivity(intent);
			return true;
		}
		if (itemId == R.id.quit)
		{
			UiActions.quitApp(getActivity());
			return true;
		}
		return false;
	}


	@Override
	public final void onAppExit()
	{
		boolean defaultClearOnExit = BrowserSettings.defaultClearDataOnExit;
		// Browsing data is cleared on exit only when the stored preference is true; the default
		// comes from BrowserSettings.
		if (BrowserSettings.preferences.getBoolean("browserClearDataOnExit", defaultClearOnExit))
			clearBrowsingData();
	}


	/**
	 * Clears form data, HTTP auth credentials, all cookies, geolocation grants, web storage, the
	 * site-data store and every open tab's data. removeAllCookies with a null callback returns
	 * before the removal finishes.
	 */
	public final void clearBrowsingData()
	{
		WebViewDatabase database = WebViewDatabase.getInstance(getContext());
		database.clearFormData();
		database.clearHttpAuthUsernamePassword();
		CookieManager.getInstance().removeAllCookies(null);
		GeolocationPermissions.getInstance().clearAll();
		WebStorage.getInstance().deleteAllData();
		Stores.siteData().clear();
		for (TabWebView webView : (ArrayList<TabWebView>) tabController.tabs)
			webView.clearData();
	}


	public final ToolbarHolder getToolbarHolder()
	{
		// The host activity must be a MasterActivity; any other activity fails the cast.
		return ((MasterActivity) getActivity()).toolbarHolder;
	}


	@Override
	public final View getView()
	{
		return rootView;
	}


	public final void hidePanels()
	{
		// tabsPanel is set in onCreateView, so this must not run before the view is created.
		tabsPanel.dismiss();
		ViewUtils.hideKeyboard(rootView);
	}


	/**
	 * Replaces the stored incognito tabs with the current incognito snapshots. Nothing is stored
	 * when tab restore is off.
	 */
	public final void saveIncognitoTabs()
	{
		BaseTabController controller = tabController;
		if (BrowserSettings.isTabRestoreEnabled() && BrowserSettings.isTabRestoreEnabled())
		{
			Stores.incognitoTabs().clear();
			TabStateStore store = Stores.incognitoTabs();
			ArrayList snapshots = controller.incognitoSnapshots();
			synchronized (Locks.storeLock)
			{
				ChangeSet changes = new ChangeSet();
				for (PageItem item : (ArrayList<PageItem>) snapshots)
				{
					// An id already present is skipped, so if the snapshot list repeats an id, the
					// first item wins.
					if (!store.items.containsKey(item.id))
					{
						PageItem copy = item.copy();
						store.items.put(item.id, copy);
						changes.add(new AddedChange(copy));
					}
				}
				// Observers get one batched notification, and only if at least one item was added.
				if (changes.hasChanges())
					store.observer.onChanges(changes);
			}
		}
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Always reports the item as handled, even for ids onMenuItemSelected does not recognise.
		onMenuItemSelected(item.getItemId());
		return true;
	}


	// The tabs button shows the incognito icon or the number of open tabs.
	public final void updateTabsIcon()
	{
		boolean incognito = tabController.isIncognito();
		int tabCount = tabController.tabs.size();
		TabIconKey key = new TabIconKey();
		key.incognito = incognito;
		key.count = tabCount;
		PairHolder cache = this.tabIconCache;
		BitmapDrawable icon;
		// The cached drawable is reused only when the new key equals the last one built.
		if (key.equals((TabIconKey) cache.first))
			icon = (BitmapDrawable) cache.second;
		else
			icon = null;
		if (icon == null)
		{
			Bitmap bitmap;
			if (tabController.isIncognito())
			{
				Context context = getContext();
				int iconSize = android.support.v4.media.session.b_2.E(R.dimen.toolbarIconSize);
				// Drawn as a square bitmap at toolbar icon size. -16777216 is 0xFF000000, opaque
				// black; the real colour comes from the tint applied later.
				bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
				Drawable drawable = ViewUtils.getDrawable(context, R.drawable.ic_incognito_black_24dp);
				Drawable wrapped = Drawables.wrap(drawable);
				wrapped.mutate();
				TintUtils.setTint(wrapped, -16777216);
				TintUtils.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
				wrapped.setBounds(0, 0, iconSize, iconSize);
				wrapped.draw(new Canvas(bitmap));
			}
			else
			{
				int count = tabController.tabs.size();
				// Counts above 99 show "∞" so the text fits the icon. For example, 7 tabs show "7"
				// and 100 tabs show "∞".
				String countText = count <= 99 ? String.valueOf(count) : "\u221e";
				int iconSize = android.support.v4.media.session.b_2.E(R.dimen.toolbarIconSize);
				float dp = 2;
				// 2dp converted to pixels and truncated. At density 2.75, 5.5 becomes 5.
				int strokeWidth = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
				int cornerRadius = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
				int padding = android.support.v4.media.session.b_2.E(R.dimen.toolbarIconPadding);
				// The seventh argument uses integer division. With an icon size of 66 and padding
				// of 12, it is 33 - 6 = 27.
				bitmap = TabCountIcon.create(iconSize, strokeWidth, padding, cornerRadius, -16777216, countText, iconSize / 2 - padding / 2, -16777216);
			}
			Resources resources = getContext().getResources();
			icon = new BitmapDrawable(resources, bitmap);
			// The cache keeps the untinted drawable. Tinting below works on a wrapped, mutated
			// drawable, so the tint does not change the cached one's shared state.
			cache.first = key;
			cache.second = icon;
		}
		int tabsMode = 1;
		try
		{
			tabsMode = UiModes.tabsMode("FULLSCREEN");
		}
		catch (Exception ignored) {}
		// Mode 1 shows the icon on the toolbar's tabs item. Any other mode shows it on the
		// navigation button.
		if (tabsMode == 1)
		{
			MenuItem tabsItem = ((MaterialToolbar) getToolbarHolder().toolbar).getMenu().findItem(R.id.tabs);
			if (tabsItem != null)
			{
				tabsItem.setIcon(icon);
				int color = Themes.resolveColor(getContext(), R.attr.libCommonToolbarOnColorVariant, "o");
				Drawable itemIcon = tabsItem.getIcon();
				if (itemIcon != null)
				{
					Drawable drawable = Drawables.wrap(itemIcon);
					drawable.mutate();
					TintUtils.setTint(drawable, color);
					TintUtils.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
					tabsItem.setIcon(drawable);
				}
			}
		}
		else
		{
			((MaterialToolbar) getToolbarHolder().toolbar).setNavigationIcon(icon);
		}
	}


	public final void applyUserAgent()
	{
		// Pushes the current user agent to every open tab.
		String userAgent = UserAgents.current();
		for (TabWebView webView : (ArrayList<TabWebView>) tabController.tabs)
			webView.applyUserAgent(userAgent);
	}


	@Override
	public final boolean onBackPressed()
	{
		// Back is consumed in this order: fullscreen, bookmarks panel mode, bookmarks drawer, tabs
		// overview, tabs panel, open search, page history. Returning false leaves back to the
		// host.
		FileContext fullscreen = this.fullscreenHandler;
		if ((View) fullscreen.fullscreenView != null)
		{
			fullscreen.exit();
			return true;
		}
		BookmarksController bookmarks = bookmarksController;
		if (bookmarks.isPanelCreated())
		{
			BookmarksPanel panel = bookmarks.panel;
			// A panel in any mode other than 1 steps back to mode 1 before the drawer is allowed
			// to close.
			if (panel.mode != 1)
			{
				panel.setMode(1);
				return true;
			}
			MasterActivity activity = bookmarks.activity;
			NavigationView endDrawer = activity.endDrawer;
			if (DrawerLayout.p(endDrawer))
			{
				activity.closeEndDrawer();
				return true;
			}
		}
		if (tabController.isTabsOverviewShown())
		{
			tabController.hideTabsOverview();
			return true;
		}
		if (tabsPanel.isShowing())
		{
			tabsPanel.dismiss();
			return true;
		}
		BrowserTab tab = tabController.getCurrentTab();
		if (tab != null)
		{
			ToolbarHolder holder = tab.toolbarHolder;
			View searchView = tab.searchView;
			FrameLayout customViewContainer = (FrameLayout) holder.customViewContainer;
			// Search counts as open only if the container is visible and actually holds this tab's
			// search view.
			if (customViewContainer.getVisibility() == View.VISIBLE && customViewContainer.indexOfChild(searchView) != -1)
			{
				BrowserTab searchTab = tabController.getCurrentTab();
				if (searchTab != null)
					searchTab.closeSearch();
				return true;
			}
		}
		BrowserTab currentTab = tabController.getCurrentTab();
		if (currentTab != null && currentTab.webView.canGoBack())
		{
			BrowserTab backTab = tabController.getCurrentTab();
			if (backTab != null)
			{
				backTab.prepareNavigation();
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
		ValueHolder tabsOrientation = controller.orientation;
		Integer orientation = Resources.getSystem().getConfiguration().orientation;
		// The stored value must already be a non-null Integer. It is updated before
		// onOrientationChanged runs.
		boolean sameOrientation = ((Integer) tabsOrientation.value).equals(orientation);
		tabsOrientation.value = orientation;
		if (!sameOrientation)
			controller.onOrientationChanged();
		DownloadButtonController buttonController = downloadButtonController;
		ValueHolder buttonOrientation = (ValueHolder) buttonController.orientation;
		Integer currentOrientation = Resources.getSystem().getConfiguration().orientation;
		boolean sameButtonOrientation = ((Integer) buttonOrientation.value).equals(currentOrientation);
		buttonOrientation.value = currentOrientation;
		if (!sameButtonOrientation)
		{
			PositionHolder position = (PositionHolder) buttonController.position;
			float xPercent = position.xPercent;
			float yPercent = position.yPercent;
			// -1 in either coordinate means there is no custom position, and the button keeps its
			// layout position.
			if (xPercent != -1.0F && yPercent != -1.0F)
				((FabPositioner) buttonController.positioner).applyPosition();
		}
	}


	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// The holder is created only on the first onCreate. One receiver is registered for two
		// actions and unregistered once in onDestroy.
		if (adBlockReceiverHolder == null)
		{
			AdBlockEventsReceiver receiver = new AdBlockEventsReceiver(this, 3);
			ValueHolder newHolder = new ValueHolder(10, false);
			newHolder.value = receiver;
			adBlockReceiverHolder = newHolder;
		}
		ValueHolder holder = adBlockReceiverHolder;
		IntentFilter whiteListFilter = new IntentFilter("ADBLOCK_WHITE_LIST_MODIFIED_MSG");
		AppHelper.registerLocalReceiver((AdBlockEventsReceiver) holder.value, whiteListFilter);
		ValueHolder sameHolder = adBlockReceiverHolder;
		IntentFilter parsingErrorFilter = new IntentFilter("ADBLOCK_PARSING_ERROR_MSG");
		AppHelper.registerLocalReceiver((AdBlockEventsReceiver) sameHolder.value, parsingErrorFilter);
		UserAgents.init();
		WebDefaults.apply();
		// Registering here is what lets onAppExit clear data on exit.
		MyApplication.getInstance().registerExitListener(this);
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		rootView = inflater.inflate(R.layout.browser_vc, group, false);
		ToolbarHolder toolbarHolder = getToolbarHolder();
		MasterActivity activity = (MasterActivity) getActivity();
		View root = rootView;
		TabHostCallback hostCallback = new TabHostCallback(this);
		PageCallback pageCallback = new PageCallback(this);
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
			StripTabController stripController = new StripTabController(toolbarHolder, activity, root, hostCallback, pageCallback);
			controller = stripController;
			stripController.layoutCallback = new TabStripCallback(controller, 12);
			ViewStub stub = (ViewStub) root.findViewById(R.id.tabsScrollViewContainerStub);
			// A ViewStub inflates only once. After that, findViewById returns null and the
			// container inflated earlier is looked up directly.
			if (stub != null)
				stub.inflate();
			View scrollContainer = root.findViewById(R.id.tabsScrollViewContainer);
			stripController.tabsScrollContainer = scrollContainer;
			stripController.portraitScrollView = (ScrollView) scrollContainer.findViewById(R.id.tabsPortraitScrollView);
			stripController.landscapeScrollView = (HorizontalScrollView) scrollContainer.findViewById(R.id.tabsLandscapeScrollView);
			stripController.toolbarDivider = scrollContainer.findViewById(R.id.tabsToolbarDivider);
			stripController.onOrientationChanged();
		}
		else
		{
			// Tabs are shown in the start drawer.
			DrawerTabController drawerController = new DrawerTabController(toolbarHolder, activity, root, hostCallback, pageCallback);
			controller = drawerController;
			MasterActivity controllerActivity = controller.activity;
			View drawerView = LayoutInflater.from(controllerActivity).inflate(R.layout.browser_vc_tabs_drawer, null);
			drawerView.findViewById(R.id.addTab).setOnClickListener(new TabClickListener(drawerController, 0));
			drawerView.findViewById(R.id.addIncognitoTab).setOnClickListener(new TabClickListener(drawerController, 1));
			drawerView.findViewById(R.id.removeAllTabs).setOnClickListener(new TabClickListener(drawerController, 2));
			controller.tabsContainer = (LinearLayout) (drawerController.scrollView = (ScrollView) drawerView.findViewById(R.id.tabsScrollView))
					.findViewById(R.id.tabsContainer);
			drawerController.footerPaddingBottom = (drawerController.footer = drawerView.findViewById(R.id.tabsFooterContainer)).getPaddingBottom();
			// The start drawer holds only this tabs view; any earlier content is removed first.
			controllerActivity.startDrawerContainer.removeAllViews();
			controllerActivity.setStartDrawerView(drawerView);
		}
		tabController = controller;
		BrowserUiCallback uiCallback = new BrowserUiCallback(this);
		// Selection, load and count listeners are attached to the controller chosen above,
		// whichever mode built it.
		controller.selectionEvents.listeners.add(uiCallback);
		NavigationCallback navigationCallback = new NavigationCallback(this);
		tabController.loadEvents.listeners.add(navigationCallback);
		RefreshCallback refreshCallback = new RefreshCallback(this);
		((ArrayList) tabController.countEvents.listeners).add(refreshCallback);
		TaskCallback panel = new TaskCallback(28, false);
		panel.root = rootView;
		panel.tabController = tabController;
		tabsPanel = panel;
		MasterActivity bookmarksActivity = (MasterActivity) getActivity();
		BookmarksController bookmarks = new BookmarksController();
		bookmarks.panelCreationListener = new DrawerEventListener(bookmarks, 0);
		bookmarks.drawerListener = new DrawerEventListener(bookmarks, 1);
		bookmarks.listening = false;
		bookmarks.activity = bookmarksActivity;
		bookmarks.tabController = tabController;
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
		newButtonController.orientation = new ValueHolder(12);
		newButtonController.shown = false;
		PositionHolder buttonPosition = new PositionHolder(0);
		// -1 in both coordinates marks that no custom position has been set yet.
		buttonPosition.xPercent = -1.0F;
		buttonPosition.yPercent = -1.0F;
		newButtonController.position = buttonPosition;
		FloatingActionButton button = (FloatingActionButton) buttonRoot.findViewById(R.id.downloadButton);
		newButtonController.button = button;
		button.setOnClickListener(new com.google.android.material.datepicker.m_2(newButtonController, 20));
		DragTouchListener touchListener = new DragTouchListener();
		touchListener.activity = buttonActivity;
		touchListener.position = buttonPosition;
		touchListener.downPoint = new PointF();
		touchListener.lastPoint = new PointF();
		MasterActivity touchActivity = touchListener.activity;
		// The lock state of both drawers is read once, when the listener is built.
		touchListener.startDrawerLocked = touchActivity.drawerLayout.i(touchActivity.startDrawer) != 0;
		touchListener.endDrawerLocked = touchActivity.drawerLayout.i(touchActivity.endDrawer) != 0;
		button.setOnTouchListener(touchListener);
		FabPositioner positioner = new FabPositioner();
		positioner.button = button;
		positioner.position = buttonPosition;
		newButtonController.positioner = positioner;
		downloadButtonController = newButtonController;
		ViewGroup fullScreenContainer = (ViewGroup) getActivity().findViewById(R.id.fullScreenView);
		Activity windowActivity = (MasterActivity) getActivity();
		ToolbarHolder fullscreenToolbarHolder = getToolbarHolder();
		Window window = windowActivity.getWindow();
		WindowState windowState = new WindowState();
		// -1 marks that no system UI visibility or orientation has been saved yet.
		windowState.savedSystemUiVisibility = -1;
		windowState.savedOrientation = -1;
		windowState.savedView = null;
		windowState.window = window;
		windowState.toolbarHolder = fullscreenToolbarHolder;
		MasterActivity fullscreenActivity = (MasterActivity) getActivity();
		FileContext fullscreen = new FileContext();
		fullscreen.container = fullScreenContainer;
		fullscreen.windowState = windowState;
		fullscreen.activity = fullscreenActivity;
		this.fullscreenHandler = fullscreen;
		BaseTabController clientTarget = tabController;
		MasterActivity clientActivity = (MasterActivity) getActivity();
		BaseTabController clientTabs = tabController;
		BookmarksController clientBookmarks = bookmarksController;
		FileContext clientFullscreen = this.fullscreenHandler;
		ProgressHolder progressHolder = ((MasterActivity) getActivity()).progressHolder;
		BrowserChromeClient chromeClient = new BrowserChromeClient();
		chromeClient.activity = clientActivity;
		chromeClient.tabController = clientTabs;
		chromeClient.bookmarksController = clientBookmarks;
		chromeClient.fullscreenHandler = clientFullscreen;
		chromeClient.progressHolder = progressHolder;
		clientTarget.chromeClient = chromeClient;
		BaseTabController restoredController = tabController;
		if (AppHelper.isWebViewFeatureSupported("SERVICE_WORKER_BASIC_USAGE"))
		{
			ServiceWorkerHost serviceWorkerHost = ServiceWorkers.controller;
			// The service-worker client holds the tab controller only through a weak reference.
			// onDestroy also clears the client.
			RefHolder serviceWorkerClient = new RefHolder(9, false);
			serviceWorkerClient.ref = new WeakReference<>(restoredController);
			serviceWorkerHost.setClient(serviceWorkerClient);
		}
		// Exactly one restore path runs: saved incognito tabs, otherwise transient saved tabs,
		// otherwise a single new tab.
		restore:
		{
			// Saved incognito tabs take precedence over the regular saved tabs.
			if (BrowserSettings.isTabRestoreEnabled())
			{
				TabStateStore store = Stores.incognitoTabs();
				boolean hasSavedTabs;
				synchronized (Locks.storeLock)
				{
					hasSavedTabs = store.items.size() > 0;
				}
				if (hasSavedTabs)
				{
					restoredController.restoreIncognitoTabs();
					break restore;
				}
			}
			if (AppPreferences.getInstance().hasTransient("WEB_BROWSER_VC_BROWSER_TAB_ITEMS"))
			{
				AppPreferences tabPreferences = AppPreferences.getInstance();
				restoredController.restoreTabs(tabPreferences.hasTransient("WEB_BROWSER_VC_BROWSER_TAB_ITEMS")
						? (List) tabPreferences.getTransient("WEB_BROWSER_VC_BROWSER_TAB_ITEMS")
						: Collections.emptyList());
				restoredController.onTabsRestored();
			}
			else
			{
				restoredController.addTab();
			}
		}
		BookmarksController restoredBookmarks = bookmarksController;
		AppPreferences bookmarkPreferences = AppPreferences.getInstance();
		Object noRecreate = Boolean.FALSE;
		// Transient values are removed as they are read, so each applies once per recreation. A
		// missing bookmarks flag counts as false.
		Object recreate = ((ArrayMap) bookmarkPreferences.transientValues).remove("WEB_BROWSER_VC_BROWSER_BOOKMARKS_RECREATE");
		if ((Boolean) (recreate != null ? recreate : noRecreate))
			restoredBookmarks.createPanel();
		DownloadButtonController buttonController = downloadButtonController;
		PositionHolder position = (PositionHolder) buttonController.position;
		AppPreferences positionPreferences = AppPreferences.getInstance();
		Object missingPosition = -1.0F;
		Object savedX = ((ArrayMap) positionPreferences.transientValues).remove("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_X_PERCENT");
		// A saved position is taken only when both coordinates were saved. It is then applied if
		// the position is set.
		float xPercent = (Float) (savedX == null ? missingPosition : savedX);
		Object savedY = ((ArrayMap) positionPreferences.transientValues).remove("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_Y_PERCENT");
		float yPercent = (Float) (savedY != null ? savedY : missingPosition);
		if (xPercent != -1.0F && yPercent != -1.0F)
		{
			position.xPercent = xPercent;
			position.yPercent = yPercent;
		}
		float currentX = position.xPercent;
		float currentY = position.yPercent;
		if (currentX != -1.0F && currentY != -1.0F)
			((FabPositioner) buttonController.positioner).applyPosition();
		int navigationTabsMode = 1;
		try
		{
			navigationTabsMode = UiModes.tabsMode("FULLSCREEN");
		}
		catch (Exception ignored) {}
		if (navigationTabsMode == 2)
		{
			((MaterialToolbar) getToolbarHolder().toolbar).setNavigationIcon(R.drawable.ic_browser_tab_preload_black_24dp);
			((MaterialToolbar) getToolbarHolder().toolbar).setNavigationOnClickListener(new ToolbarNavigationClickListener(this, 9));
		}
		AppPreferences.getInstance().putReference("o", ViewContainerMarker.instance);
		return rootView;
	}


	@Override
	public final void onDestroy()
	{
		// WebViews are destroyed before their views are removed from the containers and the tab
		// list is cleared.
		super.onDestroy();
		ValueHolder holder = adBlockReceiverHolder;
		if (holder != null)
			AppHelper.unregisterLocalReceiver((AdBlockEventsReceiver) holder.value);
		BaseTabController controller = tabController;
		if (AppHelper.isWebViewFeatureSupported("SERVICE_WORKER_BASIC_USAGE"))
			ServiceWorkers.controller.setClient(null);
		ArrayList tabs = controller.tabs;
		for (TabWebView webView : (ArrayList<TabWebView>) tabs)
			webView.destroy();
		controller.webViewContainer.removeAllViews();
		controller.tabsContainer.removeAllViews();
		tabs.clear();
		BookmarksController bookmarks = bookmarksController;
		if (bookmarks.isPanelCreated())
		{
			BookmarksPanel panel = bookmarks.panel;
			Stores.events().unregister(panel);
		}
		if (bookmarks.listening)
		{
			Stores.events().unregister(bookmarks);
			bookmarks.listening = false;
		}
		// Removes this container's entry from the shared registry if one exists.
		ListenerRegistry registry = BoundedPool.registry;
		ListenerEntry entry = registry.find(this);
		if (entry != null)
			registry.entries.remove(entry);
	}


	@Override
	public final void onResume()
	{
		super.onResume();
		ScreenTracker.trackScreen("web_browser");
	}


	@Override
	public final void onSaveInstanceState(Bundle bundle)
	{
		// State goes into transient app preferences instead of the bundle, and onCreateView reads
		// it back. The button position is saved only when both coordinates are set.
		tabController.saveState();
		BookmarksController bookmarks = bookmarksController;
		AppPreferences preferences = AppPreferences.getInstance();
		boolean bookmarksOpen;
		if (bookmarks.isPanelCreated())
		{
			MasterActivity activity = bookmarks.activity;
			NavigationView endDrawer = activity.endDrawer;
			bookmarksOpen = DrawerLayout.p(endDrawer);
		}
		else
		{
			bookmarksOpen = false;
		}
		preferences.putTransient("WEB_BROWSER_VC_BROWSER_BOOKMARKS_RECREATE", bookmarksOpen);
		PositionHolder position = (PositionHolder) downloadButtonController.position;
		float xPercent = position.xPercent;
		float yPercent = position.yPercent;
		if (xPercent != -1.0F && yPercent != -1.0F)
		{
			AppPreferences positionPreferences = AppPreferences.getInstance();
			positionPreferences.putTransient("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_X_PERCENT", position.xPercent);
			positionPreferences.putTransient("WEB_BROWSER_VC_BROWSER_DOWNLOAD_BUTTON_Y_PERCENT", position.yPercent);
		}
	}


	@Override
	public final void onStart()
	{
		super.onStart();
		var supportActionBar = ((MasterActivity) getActivity()).getSupportActionBar();
		// The display options saved here are restored in onStop.
		savedDisplayOptions = supportActionBar.d();
		supportActionBar.p(false);
		supportActionBar.o();
		getActivity().setTitle(R.string.browserViewContainerTitle);
		((MasterActivity) getActivity()).progressHolder.enabled = true;
		tabController.onStart();
		BookmarksController bookmarks = bookmarksController;
		MasterActivity activity = bookmarks.activity;
		activity.refreshDrawers();
		// The panel-creation listener is needed only until the panel exists.
		if (!bookmarks.isPanelCreated())
			activity.addDrawerListener(bookmarks.panelCreationListener);
		activity.addDrawerListener(bookmarks.drawerListener);
		DownloadButtonController buttonController = downloadButtonController;
		if (buttonController.canShow())
			((FloatingActionButton) buttonController.button).setVisibility(View.VISIBLE);
		((MasterActivity) getActivity()).addDrawerListener(drawerListener);
		DownloadEventsReceiver receiver = this.downloadEventsReceiver;
		// Download events are received only between onStart and onStop.
		AppHelper.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_START_RESP"));
		AppHelper.registerLocalReceiver(receiver, new IntentFilter("DOWNLOAD_FINISHED_IND"));
		MoreActionsMenu menu = moreActionsMenu;
		if (menu != null)
			menu.refresh();
	}


	@Override
	public final void onStop()
	{
		super.onStop();
		var supportActionBar = ((MasterActivity) getActivity()).getSupportActionBar();
		// Undoes onStart: restores the saved display options, clears the toolbar's custom view,
		// disables and hides the progress bar, removes drawer listeners and unregisters the
		// download receiver.
		supportActionBar.n(savedDisplayOptions);
		getToolbarHolder().reset();
		ToolbarHolder holder = getToolbarHolder();
		((FrameLayout) holder.customViewContainer).removeAllViews();
		holder.customView = null;
		ProgressHolder progressHolder = ((MasterActivity) getActivity()).progressHolder;
		progressHolder.enabled = false;
		((ProgressBar) progressHolder.progressBar).setVisibility(View.INVISIBLE);
		tabController.onStop();
		BookmarksController bookmarks = bookmarksController;
		DrawerEventListener creationListener = bookmarks.panelCreationListener;
		MasterActivity activity = bookmarks.activity;
		activity.removeDrawerListener(creationListener);
		activity.removeDrawerListener(bookmarks.drawerListener);
		((MasterActivity) getActivity()).removeDrawerListener(drawerListener);
		AppHelper.unregisterLocalReceiver(downloadEventsReceiver);
	}
}
