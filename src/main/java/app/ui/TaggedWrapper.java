/*
 * One class plays many unrelated callback roles: the int kind names the role and the untyped
 * payload holds the object that role acts on. Most methods cast payload to the type their role
 * needs and delegate to it, so a method must only be called on an instance built for its role.
 * Several constructors create their own payload and fix kind; for example, kind 10 acquires a
 * content provider client that query uses and close releases, and kind 21 opens a file that
 * closeFile later syncs and closes. The migration callbacks share a weak activity reference and
 * drive one progress panel through setFileProgressVisible. Only the two menu callbacks read kind
 * to change behaviour.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.applovin.impl.h9_2;
import com.bumptech.glide.d_2;
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.behavior.SwipeDismissState;
import com.vungle.ads.b2_2;
import com.vungle.ads.m0_2;
import com.vungle.mediation.VungleInterstitialAdapter;

import media.VideoEventDispatcher;

import storage.AdblockEngine;
import storage.DownloadPartStore;
import storage.RemoveChunkTask;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuCallbacks;

import app.ads.bridge.AdBridge;

import app.bookmarks.TaggedHolder;

import app.download3.DownloadTaskCallback;
import app.download3.RangeDownloadTask;

import app.analytics.AnalyticsReporter;

import app.list.RecyclerViewProvider;

import app.settings.AppSettings;

import app.support.ObjectWrapper;

import app.data.PartEntry;

import accessibility.ViewCommand;

import breadcrumbs.EventLogger;

import lists.ListUtils;

import okhttp3.ConnectionPool;

import contentinfo.ContentInfoApi;

import crashreport.CrashController;
import crashreport.TaskUtils;
import crashreport.UncaughtExceptionTask;

import crashsettings.CrashSettings;

import locks.DbLock;

import androidx.core.graphics.Insets;

import kotlin.jvm.internal.Intrinsics;


import measurement.AnalyticsConnectionImpl;

import migration.MigrationListener;

import pangle.PangleNativeAd;

import prostatus.StatusEntry;

import provider.ProviderQuery;

import proxy.ProxyConfig;
import proxy.ProxyFileException;
import proxy.ProxyTaskManager;
import proxy.SubTask;

import pro.ProStatus;

import swipe.SnackbarDismisser;


import threading.WorkerThreadFactory;

import app.core.BackgroundRunner;


import video.SurfaceVideoRenderer;
import video.VideoSinkListener;

import viewcompat.ContentInfoBuilder;
import viewcompat.ContentInfoWrapper;
import androidx.core.view.OnApplyWindowInsetsListener;
import viewcompat.ViewHelper;
import androidx.core.view.WindowInsetsCompat;

/**
 * Multi-purpose callback: {@code kind} selects the role an instance plays and
 * {@code payload} holds the object that role works on.
 */
public class TaggedWrapper implements
		OnApplyWindowInsetsListener,
		EventLogger,
		MenuBuilder.Callback,
		ProviderQuery,
		ViewCommand,
		DownloadTaskCallback,
		m0_2,
		ContentInfoBuilder,
		VideoSinkListener,
		BiddingTokenCallback,
		MigrationListener,
		PAGNativeAdInteractionListener {
	
	/**
	 * Kinds fixed by constructors here: 5 connection pool, 10 provider client, 13 configuration,
	 * 17 status list, 18 thread pool, 21 file, 24 content builder; the menu callbacks also test
	 * for 6.
	 */
	public final int kind;
	/**
	 * Mutable and untyped; each method casts it to the type its role expects, so a mismatched role
	 * fails with a ClassCastException at the cast.
	 */
	public Object payload;
	
	
	public TaggedWrapper(int kind) {
		this.kind = kind;
	}
	
	
	public TaggedWrapper(Object payload, int kind) {
		this.kind = kind;
		this.payload = payload;
	}
	
	@Override
	public void onAppException(Bundle paramBundle) {
		((AnalyticsConnectionImpl) payload).logEvent("clx", "_ae", paramBundle);
	}
	
	
	@Override
	public void onFinished() {
		// The preference is written before the activity check, so it is saved even when the
		// activity is already gone.
		AppSettings.preferences.putBooleanPref("cancelledImportOldDownloadDirectoryMsg", true);
		WeakReference<Activity> activityReference = (WeakReference<Activity>) payload;
		if (d_2.j0(activityReference)) {
			setFileProgressVisible(false);
			d_2.B0((Context) activityReference.get(), R.string.migrationSuccessfulMsg);
		}
	}
	
	
	@Override
	public boolean perform(View view) {
		// Trace with a 300 px wide view: direction 0 in left-to-right layout offsets by +300,
		// direction 0 in right-to-left by -300, direction 1 in left-to-right by -300, direction 1
		// in right-to-left by +300, and any other direction by +300.
		SwipeDismissBehavior behavior = (SwipeDismissBehavior) payload;
		
		if (behavior.canSwipeDismissView(view)) {
			WeakHashMap weakHashMap = ViewHelper.animatorsByView;
			int v4 = 0;
			boolean cent1 = view.getLayoutDirection() == 1;
			int val = SwipeDismissState.swipeDirection(behavior);
			boolean cent2 = true;
			boolean cent = val == 0 && cent1;
			
			if (val != 1) {
				cent2 = false;
			}
			if (cent2 && !cent1) {
				v4 = 1;
			}
			// slide out towards the start edge for the swipe direction and layout direction
			if (cent == true || v4 != 0) {
				v4 = -view.getWidth();
			} else {
				v4 = view.getWidth();
			}
			ViewHelper.offsetHorizontally(v4, view);
			// The view is moved fully off screen and made transparent before the listener runs, so
			// the listener sees it already hidden.
			view.setAlpha(0.0F);
			SwipeDismissBehavior.OnDismissListener listener = behavior.getListener();
			if (listener != null) {
				listener.onDismiss(view);
			}
			return true;
		}
		
		// A view the behaviour refuses to dismiss is left untouched and reported as not handled.
		return false;
	}
	
	
	@Override
	public ContentInfoWrapper build() {
		// The payload is the builder from the ClipData constructor; setLinkUri, setFlags and
		// setExtras fill it before this call.
		ContentInfo.Builder builder = (ContentInfo.Builder) payload;
		ContentInfo contentInfo = builder.build();
		TaggedHolder taggedHolder = new TaggedHolder(contentInfo);
		return new ContentInfoWrapper(taggedHolder);
	}
	
	
	@Override
	public void onFirstFrameRendered() {
		SurfaceVideoRenderer renderer = (SurfaceVideoRenderer) payload;
		Surface surface = renderer.outputSurface;
		// Without an output surface nothing is posted and the first-frame flag stays unchanged.
		if (surface != null) {
			VideoEventDispatcher dispatcher = renderer.eventDispatcher;
			Handler handler = dispatcher.handler;
			if (handler != null) {
				// The timestamp is taken here on the calling thread, so the posted event carries
				// the render time rather than the handler's run time.
				long elapsedRealtime = SystemClock.elapsedRealtime();
				handler.post(
						new h9_2(dispatcher, surface, elapsedRealtime, 2));
			}
			// The flag is set even when the dispatcher has no handler and no event was posted.
			renderer.firstFrameRendered = true;
		}
	}
	
	
	@Override
	public void close() {
		ContentProviderClient client = (ContentProviderClient) payload;
		// The client can be null when the provider lookup at construction found nothing; releasing
		// it gives up the connection, so query must not be used afterwards.
		if (client != null) {
			client.release();
		}
	}
	
	
	@Override
	public void onProgress(String s) {
		WeakReference<Activity> activityReference = (WeakReference<Activity>) payload;
		if (d_2.j0(activityReference)) {
			((TextView) ((Activity) activityReference.get()).findViewById(R.id.fileProgressText)).setText(s);
		}
	}
	
	
	@Override
	public void setLinkUri(Uri uri) {
		ContentInfoApi.setLinkUri((ContentInfo.Builder) payload, uri);
	}
	
	
	@Override
	public void setFlags(int i) {
		ContentInfoApi.setFlags((ContentInfo.Builder) payload, i);
	}
	
	
	public void removeFinishedTask(SubTask task) {
		if (ProxyConfig.debugLogging) {
			"afterExecute, ProxyTask: ".concat(String.valueOf(task));
		}
		
		// The group id selects the set the task was filed under; a missing group leaves the map
		// unchanged.
		int key = task.getGroupId();
		ProxyTaskManager manager = (ProxyTaskManager) payload;
		// Locking the shared map keeps this removal from overlapping other threads that hold the
		// same lock while reading or changing the groups.
		synchronized (manager.tasksByGroup) {
			Set taskSet = (Set) manager.tasksByGroup.get(key);
			if (taskSet != null) {
				taskSet.remove(task);
			}
		}
	}
	
	
	@Override
	public void onError(String s) {
		WeakReference<Activity> activityReference = (WeakReference<Activity>) payload;
		if (d_2.j0(activityReference)) {
			// The panel is hidden before the message is shown, and both happen only when d_2.j0
			// accepts the reference.
			setFileProgressVisible(false);
			d_2.C0((Context) activityReference.get(), 1, s);
		}
	}
	
	
	public void closeFile() {
		RandomAccessFile file = (RandomAccessFile) payload;
		Handler handler = BackgroundRunner.mainHandler;
		if (file != null) {
			// failures while flushing or closing are ignored
			try {
				RandomAccessFile randomAccessFile = (RandomAccessFile) payload;
				try {
					// Syncing the descriptor before closing asks the system to write buffered data
					// to storage; the finally block still closes the file when the sync throws.
					randomAccessFile.getFD().sync();
				} finally {
					randomAccessFile.close();
				}
			} catch (Throwable e) {
			}
		}
	}
	
	
	/**
	 * Uses the Configuration payload from the ContextWrapper constructor.
	 */
	public Locale currentLocale() {
		int n;
		try {
			// A failure here or in the lookup below is logged and answered with the default
			// locale, so callers always receive a locale.
			n = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			AnalyticsReporter.logError(e);
			return Locale.getDefault();
		}
		Configuration configuration = (Configuration) payload;
		try {
			// API 24 and later read the configuration's locale list through a helper; older
			// versions use the single locale field.
			if (n >= 24) {
				return com.google.android.material.datepicker.d_2.k(configuration.getLocales());
			} else {
				return configuration.locale;
			}
		}
		
		catch (Exception e) {
			AnalyticsReporter.logError(e);
			return Locale.getDefault();
		}
	}
	
	
	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
		switch (kind) {
			case 6 : {
				// The item goes to the ActionMenuView's own menu callback, which hands it to the
				// view's item click listener (for a toolbar's menu view: the toolbar's listener).
				// The result is true only when a listener handled it.
				MenuBuilder viewMenu = (MenuBuilder) ((ActionMenuView) payload).getMenu();
				return viewMenu != menu && MenuCallbacks.dispatchItemSelected(viewMenu, menuItem);
			}
			// Every other kind handles no items and reports false.
			default : {
				return false;
			}
		}
		
	}
	
	
	@Override
	public void onFrameDropped() {
		SurfaceVideoRenderer renderer = (SurfaceVideoRenderer) payload;
		// A drop is counted only while a surface is attached.
		if (renderer.outputSurface != null) {
			renderer.updateDroppedBufferCounters(0, 1);
		}
	}
	
	
	public boolean isCancelled() {
		CancellationSignal cancellationSignal = (CancellationSignal) payload;
		// A null payload counts as not cancelled.
		if ((cancellationSignal != null) && cancellationSignal.isCanceled()) {
			return true;
		} else {
			return false;
		}
		
	}
	
	
	@Override
	public void onRemoved() {
		DownloadPartStore store = AdblockEngine.partStore();
		// The chunk to forget belongs to the download task held as payload.
		PartEntry downloadChunk = ((RangeDownloadTask) payload).chunk;
		
		// Under the shared database lock the cache map and its index change together; a second
		// call for the same chunk finds no index entry and posts no second delete.
		synchronized (DbLock.LOCK) {
			if (store.cache.index.containsKey(downloadChunk)) {
				store.cache.items.remove(downloadChunk);
				store.cache.index.remove(downloadChunk);
				// The database delete runs later on the store's executor, after the in-memory
				// entries are already gone.
				store.dbExecutor.post(new RemoveChunkTask(downloadChunk));
			}
		}
	}
	
	
	@Override
	public void onAdClicked() {
		// The callback may be unset; then the click is dropped without a report.
		MediationAdCallback callback = ((PangleNativeAd) payload).adCallback;
		if (callback != null) {
			callback.reportAdClicked();
		}
	}
	
	
	@Override
	public void onAdDismissed() {}
	
	
	@Override
	public void onAdClicked(com.vungle.ads.x_2 ad) {
		// Each of these callbacks checks the value from VungleInterstitialAdapter.k for null
		// before calling it and passes the adapter itself as the ad.
		VungleInterstitialAdapter innerPayload = (VungleInterstitialAdapter) payload;
		
		if (VungleInterstitialAdapter.k(innerPayload) != null) {
			VungleInterstitialAdapter.k(innerPayload).onAdClicked(innerPayload);
		}
	}
	
	
	@Override
	public void onAdEnd(com.vungle.ads.x_2 ad) {
		VungleInterstitialAdapter innerPayload = (VungleInterstitialAdapter) payload;
		if (VungleInterstitialAdapter.k(innerPayload) != null) {
			VungleInterstitialAdapter.k(innerPayload).onAdClosed(innerPayload);
		}
	}
	
	
	@Override
	public void onAdFailedToLoad(com.vungle.ads.x_2 ad, b2_2 error) {
		// The library error is converted before forwarding, so the listener receives an AdError
		// rather than the library's own type.
		AdError adError = VungleMediationAdapter.getAdError(error);
		adError.toString();
		VungleInterstitialAdapter innerPayload = (VungleInterstitialAdapter) payload;
		VungleInterstitialAdapter adapter = innerPayload;
		if (VungleInterstitialAdapter.k(adapter) != null) {
			VungleInterstitialAdapter.k(adapter).onAdFailedToLoad(innerPayload, adError);
		}
	}
	
	
	@Override
	public void onAdFailedToPlay(com.vungle.ads.x_2 ad, b2_2 error) {
		// Only converts the error; no listener is notified of a playback failure.
		AdError adError = VungleMediationAdapter.getAdError(error);
		adError.toString();
	}
	
	
	@Override
	public void onAdImpression(com.vungle.ads.x_2 ad) {}
	
	
	@Override
	public void onAdLeftApplication(com.vungle.ads.x_2 ad) {
		VungleInterstitialAdapter innerPayload = ((VungleInterstitialAdapter) payload);
		if (VungleInterstitialAdapter.k(innerPayload) != null) {
			VungleInterstitialAdapter.k(innerPayload).onAdLeftApplication(innerPayload);
		}
	}
	
	
	/**
	 * Compares language codes only: with a current locale of en_US, an argument of "en" or "en_GB"
	 * gives true, because both have language "en".
	 */
	public boolean isLanguage(String str) {
		String val = "";
		
		try {
			val = currentLocale().getLanguage();
		} catch (Exception ex) {
			AnalyticsReporter.logError(ex);
		}
		
		return val.equals(new Locale(str).getLanguage());
	}
	
	
	@Override
	public void onAdLoaded(com.vungle.ads.x_2 ad) {
		VungleInterstitialAdapter innerPayload = (VungleInterstitialAdapter) payload;
		if (VungleInterstitialAdapter.k(innerPayload) != null) {
			VungleInterstitialAdapter.k(innerPayload).onAdLoaded(innerPayload);
		}
	}
	
	
	@Override
	public void onAdShowed() {
		// Reports an impression when the native ad is shown, only if a callback is set.
		MediationAdCallback callback = ((PangleNativeAd) payload).adCallback;
		if (callback != null) {
			callback.reportAdImpression();
		}
	}
	
	
	@Override
	public void onAdStart(com.vungle.ads.x_2 ad) {
		VungleInterstitialAdapter innerPayload = (VungleInterstitialAdapter) payload;
		
		if (VungleInterstitialAdapter.k(innerPayload) != null) {
			VungleInterstitialAdapter.k(innerPayload).onAdOpened(innerPayload);
		}
	}
	
	
	@Override
	public void onBiddingTokenCollected(String token) {
		((SignalCallbacks) payload).onSuccess(token);
	}
	
	
	@Override
	public void onStart() {
		// Shows an empty, visible progress panel only when d_2.j0 accepts the weak reference.
		if (d_2.j0((WeakReference<Object>) payload)) {
			setFileProgressVisible(true);
		}
	}
	
	
	@Override
	public Cursor query(Uri uri, String[] strings, String[] strings2) {
		ContentProviderClient client = (ContentProviderClient) payload;
		
		// With no client from construction, the query returns null instead of throwing.
		if (client == null) {
			return null;
		}
		try {
			// The selection matches a column named query against the single argument in strings2,
			// with no sort order and no cancellation signal.
			Cursor cursor = client.query(
					uri, strings, "query = ?", strings2, null, null);
			return cursor;
		} catch (RemoteException e) {
			// A provider process that died or failed during the call yields a null cursor as well.
			return null;
		}
	}
	
	
	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		switch (kind) {
			case 6 : {
				// The ActionMenuView's menu reports the mode change to the view's menu callback.
				MenuBuilder viewMenu = (MenuBuilder) ((ActionMenuView) payload).getMenu();
				if (viewMenu != menu) {
					viewMenu.changeMenuMode();
				}
				return;
			}
			default : {
				// The toolbar's menu reports the mode change to the toolbar's menu callback. (The
				// menu providers newer AppCompat versions ask first do not exist in AppCompat 1.2.0.)
				MenuBuilder toolbarMenu = (MenuBuilder) ((Toolbar) payload).getMenu();
				if (toolbarMenu != menu) {
					toolbarMenu.changeMenuMode();
				}
				return;
			}
		}
	}
	
	
	@Override
	public boolean tryResume() {
		boolean z = false;
		// The download starts only when the engine state is ready; otherwise nothing runs and
		// false tells the caller to retry later.
		if (AdblockEngine.state().isReady()) {
			int mode = RangeDownloadTask.DEFAULT_MODE;
			((RangeDownloadTask) payload).download();
			z = true;
		}
		return z;
	}
	
	
	@Override
	public void setExtras(Bundle bundle) {
		ContentInfoApi.setExtras((ContentInfo.Builder) payload, bundle);
	}
	
	
	/**
	 * Callers in this class invoke it only after d_2.j0 accepts the reference.
	 */
	public void setFileProgressVisible(boolean z) {
		WeakReference<Activity> variable1 = ((WeakReference<Activity>) payload);
		View view3 = ((Activity) variable1.get()).findViewById(R.id.fileProgressContainer);
		((TextView) view3.findViewById(R.id.fileProgressText)).setText("");
		view3.setVisibility(z ? View.VISIBLE : View.GONE);
	}
	
	
	public void hideView(View view) {
		
		// Visibility 8 is View.GONE; a detached view is skipped, but the dismisser is called
		// either way.
		if (view.getParent() != null) {
			view.setVisibility(8);
		}
		
		
		SnackbarDismisser dismisser = (SnackbarDismisser) payload;
		dismisser.dismiss(0);
	}
	
	
	public void reportUncaughtException(CrashSettings settings, Thread thread, Throwable throwable) {
		CrashController controller = (CrashController) (payload);
		// Locking the controller handles concurrent crashes one at a time.
		synchronized (controller) {
			Objects.toString(throwable);
			thread.getName();
			Log.isLoggable("FirebaseCrashlytics", 3);
			long currentTimeMillis = System.currentTimeMillis();
			UncaughtExceptionTask exceptionTask = new UncaughtExceptionTask(controller, currentTimeMillis, throwable, thread, settings);
			// The crash task runs on the common worker while this thread blocks until it ends;
			// errors from the wait are ignored so reporting never throws.
			Task task = controller.workers.commonWorker.submit(exceptionTask);
			
			try {
				TaskUtils.await(task);
			} catch (Exception e) {
			}
		}
	}
	
	
	public void applySplashScreenTheme() {
		TypedValue val = new TypedValue();
		Resources.Theme theme2 = ((MasterActivity) payload).getTheme();
		// One TypedValue is reused for every lookup; after the last resolve it is handed on, and
		// the post-splash lookup overwrites it.
		theme2.resolveAttribute(R.attr.windowSplashScreenBackground, val, true);
		if (theme2.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, val, true)) {
			theme2.getDrawable(val.resourceId);
		}
		
		theme2.resolveAttribute(R.attr.splashScreenIconSize, val, true);
		applyPostSplashTheme(theme2, val);
	}
	
	public void applyPostSplashTheme(Resources.Theme theme, TypedValue typedValue) {
		// The theme changes only when the attribute exists and names a real resource; a resource
		// id of 0 means none, so the current theme is kept.
		if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
			int val = typedValue.resourceId;
			if ((val == 0) != true) {
				((MasterActivity) payload).setTheme(val);
			}
		}
	}
	
	
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		// Type mask 2 selects the navigation bar insets in WindowInsetsCompat.
		Insets val = insets.getInsets(2);
		RecyclerViewProvider provider = (RecyclerViewProvider) payload;
		View listView = provider.getRecyclerView();
		if (listView != null) {
			int paddingLeft = listView.getPaddingLeft();
			int paddingTop = listView.getPaddingTop();
			int paddingRight = listView.getPaddingRight();
			// Only the bottom padding changes: with a 48 px navigation bar the list gets 48 px at
			// the bottom while left, top and right keep their values.
			listView.setPadding(paddingLeft, paddingTop, paddingRight, val.bottom);
		}
		
		// The insets are reported as consumed even when no list view exists, so they are not
		// passed on to child views.
		return WindowInsetsCompat.CONSUMED;
	}
	
	
	public TaggedWrapper(ProStatus proStatus) {
		this.kind = 17;
		// Seven entries share the same status and differ only by their code, listed in the order
		// 4, 2, 5, 0, 3, 6, 1.
		Object[] objs = new Object[]{
				new StatusEntry(proStatus, 4),
				new StatusEntry(proStatus, 2),
				new StatusEntry(proStatus, 5),
				new StatusEntry(proStatus, 0),
				new StatusEntry(proStatus, 3),
				new StatusEntry(proStatus, 6),
				new StatusEntry(proStatus, 1)
		};
		
		ArrayList list2 = new ArrayList<>(7);
		
		Object obj;
		// The loop relies on ListUtils.addAndAdvance to append the current entry and return the
		// next index.
		for (int i = 0; i < 7; i = ListUtils.addAndAdvance(obj, list2, obj, i, 1)) {
			obj = objs[i];
		}
		
		// The wrapped list is read-only, so the entries cannot be changed through this payload.
		this.payload = Collections.unmodifiableList(list2);
	}
	
	
	public TaggedWrapper() {
		this.kind = 5;
		TimeUnit timeUnit = TimeUnit.MINUTES;
		Intrinsics.checkNotNull(timeUnit, "timeUnit");
		// The pool keeps at most 5 idle connections, and each is evicted after 5 minutes without
		// use.
		ConnectionPool connectionPool = new ConnectionPool(5, 5L, timeUnit);
		this.payload = connectionPool;
	}
	
	
	public TaggedWrapper(File file, String str) throws ProxyFileException {
		this.kind = 21;
		try {
			// The mode string is passed to RandomAccessFile unchanged; closeFile later syncs and
			// closes this file.
			this.payload = new RandomAccessFile(file, str);
		} catch (FileNotFoundException e) {
			// A missing or unopenable file surfaces as ProxyFileException, so callers handle a
			// single checked type.
			throw new ProxyFileException(e);
		}
	}
	
	
	public TaggedWrapper(ContextWrapper contextWrapper) {
		this.kind = 13;
		// The configuration read here is what currentLocale later uses.
		this.payload = contextWrapper.getResources().getConfiguration();
	}
	
	
	public TaggedWrapper(WorkerThreadFactory threadFactory) {
		this.kind = 18;
		// With no core threads and a SynchronousQueue, each task goes straight to an idle thread
		// or a new one, nothing is queued, and idle threads end after 60 seconds.
		this.payload = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
	}
	
	
	public TaggedWrapper(ClipData paramClipData, int paramInt) {
		this.kind = 24;
		// The builder made here is what setLinkUri, setFlags, setExtras and build work on.
		this.payload = ContentInfoApi.newBuilder(paramClipData, paramInt);
	}
	
	public TaggedWrapper(Context context, Uri uri) {
		this.kind = 10;
		// An unstable client lets this process survive the provider's process dying; it can be
		// null when no provider matches, which query and close both handle.
		ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
		this.payload = client;
	}
}
