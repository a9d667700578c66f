/*
 * TaggedHolder wraps one Object value plus an int tag, and each interface method casts value to
 * the class it expects. Whoever builds a holder must therefore pass the value matching the methods
 * that will be called on it; any other pairing throws ClassCastException. Only onSizeChanged and
 * toString branch on the tag. The one-int constructor picks a LinkedHashSet, an ArrayDeque pool or
 * a one-count CountDownLatch from the tag. The task callbacks release that latch. getInstance
 * keeps a shared ArrayMap that serves as a key/value store. Preference readers fall back to the
 * caller's default on any exception. Analytics methods do nothing while
 * ProgressCalc.isAnalyticsEnabled is false.
 */
package app.bookmarks;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.google.firebase.analytics.FirebaseAnalytics;

import f9.b0_2;

import app.analytics2.Analytics;
import app.analytics2.AnalyticsTracker;
import app.App;
import app.common.Reporter;
import app.dialog.PathSupplier;
import app.downloads.BaseDownload;
import app.downloads.Download;
import app.files.FileListFragment;
import pairs.SourceGroup;
import app.main.ActivityProvider;
import app.main.MainFragment;
import app.media.MediaProgressListener;
import app.media7.ProgressCalc;
import media.MediaFile;
import app.tutorial.TutorialChipListener;
import callbacks2.SizeListener;
import storage.AdblockEngine;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import valnonix.apps.vd.R;

import okhttp3.Route;

import pa.m_2;



import com.google.common.collect.ListMultimap;
import com.google.common.collect.MultimapBuilder;

public class TaggedHolder
		implements SuccessContinuation, SizeListener, ViewModelProvider.Factory, OnSuccessListener, OnFailureListener, OnCanceledListener,
				   s6.c_2, MediaViewListener, t0.e_2, OnApplyWindowInsetsListener, AnalyticsTracker, PAGAppOpenAdInteractionListener,
				   RewardItem, ActivityProvider, PathSupplier {

	/**
	 * Created lazily by getInstance and reused afterwards.
	 */
	public static TaggedHolder instance;
	public final int type;
	/**
	 * Its runtime class is set by the constructor or caller; methods cast it without checking.
	 */
	public Object value;

	/**
	 * The flag is not read, and value stays null until the caller assigns it, as getInstance does.
	 */
	public TaggedHolder(int i, boolean z) {
		this.type = i;
	}

	/**
	 * Tag 9 gives the set used by removeRoute, and tag 29 gives the deque used as an object pool.
	 * Any other tag gives a latch of count 1, released by the first onSuccess, onFailure or
	 * onCanceled call.
	 */
	public TaggedHolder(int i) {
		this.type = i;
		switch (i) {
			case 9:
				this.value = new LinkedHashSet<>();
				return;
			case 29:
				this.value = new ArrayDeque<>();
				return;
			default:
				this.value = new CountDownLatch(1);
				return;
		}
	}

	/**
	 * The tag is 21. The chip is inflated from its stub only while the dismissed flag is false;
	 * otherwise value stays null. The preferences object is cached in a static field and opened on
	 * first use.
	 */
	public TaggedHolder(View view) {
		this.type = 21;
		if (com.bumptech.glide.d_2.d == null) {
			com.bumptech.glide.d_2.d = App.context.getSharedPreferences("AppTutorial", 0);
		}
		if (!com.bumptech.glide.d_2.d.getBoolean("WAS_TUTORIAL_BUTTON_DISMISSED_KEY", false)) {
			Chip chip = (Chip) ((ViewStub) view.findViewById(R.id.tutorialButtonStub)).inflate();
			this.value = chip;
			chip.setOnClickListener(new TutorialChipListener(this, 0));
			chip.setOnCloseIconClickListener(new TutorialChipListener(this, 1));
		}
	}

	/**
	 * The map starts with capacity 128 and backs containsKey, putSerializable and
	 * removeRequiredEntry.
	 */
	public static TaggedHolder getInstance() {
		if (instance == null) {
			TaggedHolder taggedHolder = new TaggedHolder(4, false);
			taggedHolder.value = new ArrayMap<>(128);
			instance = taggedHolder;
		}
		return instance;
	}

	/**
	 * Only source is kept; the two strings are not stored.
	 */
	public TaggedHolder(String str, String str2, Object source) {
		this.type = 3;
		this.value = source;
	}

	public TaggedHolder(Object obj, int i) {
		this.type = i;
		this.value = obj;
	}

	/**
	 * A null input yields an already-completed task with a null result. Otherwise the returned
	 * task from Tasks.whenAll succeeds only when both tasks succeed and fails if either fails.
	 */
	@Override
	public Task then(Object obj) {
		Task task;
		if (obj == null) {
			task = Tasks.forResult(null);
		} else {
			m_2 config = ((pa.k_2) this.value).e;
			task = Tasks.whenAll(m_2.a(config), config.m.k(null, config.e.a));
		}
		return task;
	}

	/**
	 * Any exception, such as the key holding a non-set value, returns the caller's default set
	 * instead.
	 */
	public Set getStringSetPref(String str, HashSet hashSet) {
		try {
			return ((SharedPreferences) this.value).getStringSet(str, hashSet);
		} catch (Exception unused) {
			hashSet.toString();
			return hashSet;
		}
	}

	public String getStringPref(String str, String str2) {
		try {
			return ((SharedPreferences) this.value).getString(str, str2);
		} catch (Exception unused) {
			return str2;
		}
	}

	/**
	 * ArrayMap accepts null values, so a key mapped to null reads as absent here.
	 */
	public boolean containsKey(String str) {
		return ((ArrayMap) this.value).get(str) != null;
	}

	public void containsAllKeys(String str, List list) {
		Iterator it = list.iterator();
		while (it.hasNext()) {
			containsKey((String) it.next());
		}
	}

	/**
	 * The deque is polled under its own lock. An empty pool yields a freshly created item instead
	 * of null.
	 */
	public x5.b_2 acquirePooledItem() {
		x5.b_2 pooledItem;
		synchronized (((ArrayDeque) this.value)) {
			pooledItem = (x5.b_2) ((ArrayDeque) this.value).poll();
		}
		return pooledItem != null ? pooledItem : new x5.b_2();
	}

	/**
	 * The pool is capped at 10. When 10 items are already held, a released item is not kept.
	 */
	public void releasePooledItem(x5.b_2 pooledItem) {
		synchronized (((ArrayDeque) this.value)) {
			if (((ArrayDeque) this.value).size() < 10) {
				((ArrayDeque) this.value).offer(pooledItem);
			}
		}
	}

	public void putSerializable(String str, Serializable serializable) {
		((ArrayMap) this.value).put(str, serializable);
	}

	public void putBooleanPref(String str, boolean z) {
		((SharedPreferences) this.value).edit().putBoolean(str, z).apply();
	}

	public void putStringPref(String str, String str2) {
		((SharedPreferences) this.value).edit().putString(str, str2).apply();
	}

	/**
	 * A view that is a text editor, or in edit mode, takes focus itself. Otherwise the view
	 * already focused in its hierarchy is used, then the content root. Work is posted only when
	 * the chosen view's window has focus.
	 */
	public void requestViewFocus() {
		View view = (View) this.value;
		if (view != null) {
			View rootView;
			if (view.isInEditMode() || view.onCheckIsTextEditor()) {
				view.requestFocus();
				rootView = view;
			} else {
				rootView = view.getRootView().findFocus();
			}
			if (rootView == null) {
				rootView = view.getRootView().findViewById(android.R.id.content);
			}
			if (rootView != null && rootView.hasWindowFocus()) {
				rootView.post(new b0_2(3, rootView));
			}
		}
	}

	@Override
	public void initialize() {
		Boolean bool = ProgressCalc.isAnalyticsEnabled();
		((FirebaseAnalytics) this.value).a.zza(bool);
	}

	/**
	 * Always throws; only the overload taking CreationExtras can create view models.
	 */
	@Override
	public ViewModel create(Class cls) {
		throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
	}

	/**
	 * Sends a screen_view event with the same string as both screen class and name.
	 */
	@Override
	public void setScreenName(String str) {
		if (ProgressCalc.isAnalyticsEnabled()) {
			Bundle bundle = new Bundle();
			bundle.putString("screen_class", str);
			bundle.putString("screen_name", str);
			((FirebaseAnalytics) this.value).a.zza("screen_view", bundle);
		}
	}

	@Override
	public ClipData d() {
		return ((ContentInfo) this.value).getClip();
	}

	@Override
	public Lifecycle getLifecycle2() {
		return ((MainFragment) this.value).requireActivity().getLifecycle();
	}

	/**
	 * Tag 5 treats value as a download. The first computed value is clamped to 1,000,000. Holding
	 * the download's lock keeps progress and timestamps consistent together. Every other tag
	 * forwards the sizes to a DownloadFileDeleter.
	 */
	@Override
	public void onSizeChanged(int i, int i2) {
		switch (this.type) {
			case 5:
				int[] progress = ProgressCalc.computeProgress(i, i2);
				BaseDownload download = (Download) this.value;
				long j = progress[0];
				synchronized (download) {
					download.progress = j;
					// For example, 1,200,000 becomes 1,000,000, and reaching the cap forces the
					// persisted write below.
					if (j > 1000000L) {
						download.progress = 1000000L;
					}
					long elapsedRealtime = SystemClock.elapsedRealtime();
					// The repository is written only at the cap or once PROGRESS_UPDATE_INTERVAL
					// has passed since the last write. Updates in between stay in memory, and
					// progressPublished records which path was taken.
					if (download.progress == 1000000L || elapsedRealtime - download.lastProgressUpdate >= BaseDownload.PROGRESS_UPDATE_INTERVAL) {
						AdblockEngine.getDownloadRepository().updateAuxProgress(download.id, download.progress);
						download.lastProgressUpdate = elapsedRealtime;
						download.progressPublished = true;
					} else {
						AdblockEngine.getDownloadRepository().setProgressInMemory(download.id, download.progress);
						download.progressPublished = false;
					}
				}
				return;
			default:
				app.multi.DownloadFileDeleter pair = (app.multi.DownloadFileDeleter) this.value;
				pair.onSizeChanged(i, i2);
				return;
		}
	}

	/**
	 * This and the nearby ContentInfo accessors read a platform ContentInfo; value must come from
	 * the ContentInfo constructor, tag 12.
	 */
	@Override
	public int g() {
		return ((ContentInfo) this.value).getFlags();
	}

	@Override
	public String get() {
		return ((FileListFragment) this.value).getFileAdapter().currentPath;
	}

	/**
	 * getActivity may return null when the fragment is detached, while the require variants below
	 * throw IllegalStateException instead.
	 */
	@Override
	public FragmentActivity getActivity() {
		return ((MainFragment) this.value).getActivity();
	}

	@Override
	public int getAmount() {
		return ((PAGRewardItem) this.value).getRewardAmount();
	}

	@Override
	public ContentInfo m() {
		return (ContentInfo) this.value;
	}

	@Override
	public int n() {
		return ((ContentInfo) this.value).getSource();
	}

	/**
	 * Locks the holder itself. A null route throws NullPointerException with the message "route";
	 * removing an absent route has no effect.
	 */
	public synchronized void removeRoute(Route route) {
		java.util.Objects.requireNonNull(route, "route");
		((LinkedHashSet) this.value).remove(route);
	}

	@Override
	public String getType() {
		return ((PAGRewardItem) this.value).getRewardName();
	}

	public ListMultimap buildSnapshot() {
		// Guava builds the multimap from the builder's own empty key map with array-list values.
		return ((MultimapBuilder.MultimapBuilderWithKeys) this.value).arrayListValues().build();
	}

	/**
	 * The three ad callbacks forward only when the adapter's callback is set; with none set,
	 * nothing is reported.
	 */
	@Override
	public void onAdClicked() {
		MediationAdCallback callback = ((u7.c_2) this.value).e;
		if (callback != null) {
			callback.reportAdClicked();
		}
	}

	public void logAdClick(String str) {
		Reporter.reportEvent("my_ad_click", str, "");
	}

	@Override
	public void onAdDismissed() {
		MediationAdCallback callback = ((u7.c_2) this.value).e;
		if (callback != null) {
			callback.onAdClosed();
		}
	}

	@Override
	public void trackPause() {
		if (ProgressCalc.isAnalyticsEnabled()) {
			Analytics.logEvent(new Bundle(), "tutorial_begin");
		}
	}

	public void logAdImpression(String str) {
		Reporter.reportEvent("my_ad_impression", str, "");
	}

	/**
	 * Reports the ad as opened first and then records an impression on the same callback.
	 */
	@Override
	public void onAdShowed() {
		u7.c_2 adapter = (u7.c_2) this.value;
		MediationAdCallback callback = adapter.e;
		if (callback != null) {
			callback.onAdOpened();
			adapter.e.reportAdImpression();
		}
	}

	/**
	 * With a count of 1, the first of the three task callbacks releases waiters, and later calls
	 * change nothing.
	 */
	@Override
	public void onCanceled() {
		((CountDownLatch) this.value).countDown();
	}

	@Override
	public void onComplete(MediaView mediaView) {
		MediationNativeAdCallback callback = ((s7.e_2) this.value).d;
		if (callback != null) {
			callback.onVideoComplete();
		}
	}

	@Override
	public void onEnterFullscreen(MediaView mediaView) {
	}

	@Override
	public void onExitFullscreen(MediaView mediaView) {
	}

	@Override
	public void onFailure(Exception exc) {
		((CountDownLatch) this.value).countDown();
	}

	@Override
	public void onFullscreenBackground(MediaView mediaView) {
	}

	@Override
	public void onFullscreenForeground(MediaView mediaView) {
	}

	@Override
	public void onPause(MediaView mediaView) {
	}

	@Override
	public void onPlay(MediaView mediaView) {
	}

	@Override
	public void onSuccess(Object obj) {
		((CountDownLatch) this.value).countDown();
	}

	@Override
	public void onVolumeChange(MediaView mediaView, float f) {
	}

	/**
	 * The inner map is looked up by entry.g() while holding owner.b's lock, and entry.g is removed
	 * from it. When no inner map exists for that key, nothing is removed.
	 */
	@Override
	public void q(s6.e_2 entry) {
		int key = entry.g();
		s6.o_2 owner = (s6.o_2) this.value;
		synchronized (owner.b) {
			Map map = (Map) owner.b.get(key);
			if (map != null) {
				map.remove(entry.g);
			}
		}
		v6.b_2 unusedRef = s6.b_2.a;
	}

	/**
	 * Logs an event named by the first argument, carrying the second as its "name" parameter.
	 */
	@Override
	public void setUserProperty(String str, String str2) {
		if (ProgressCalc.isAnalyticsEnabled()) {
			Bundle bundle = new Bundle();
			bundle.putString("name", str2);
			Analytics.logEvent(bundle, str);
		}
	}

	@Override
	public void logEvent(Bundle bundle, String str) {
		if (ProgressCalc.isAnalyticsEnabled()) {
			((FirebaseAnalytics) this.value).a.zza(str, bundle);
		}
	}

	@Override
	public String toString() {
		switch (this.type) {
			case 12:
				return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
			default:
				return super.toString();
		}
	}

	@Override
	public FragmentActivity getDialogActivity() {
		return ((MainFragment) this.value).requireActivity();
	}

	public void hideKeyboard() {
		View view = (View) this.value;
		if (view != null) {
			((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Hides the chip (8 is View.GONE) and stores the dismissed flag, so later holders built from a
	 * view skip inflating it. Needs the chip to have been inflated.
	 */
	public void hideTutorialButton() {
		((Chip) this.value).setVisibility(8);
		if (com.bumptech.glide.d_2.d == null) {
			com.bumptech.glide.d_2.d = App.context.getSharedPreferences("AppTutorial", 0);
		}
		com.bumptech.glide.d_2.d.edit().putBoolean("WAS_TUTORIAL_BUTTON_DISMISSED_KEY", true).apply();
	}

	public boolean getBooleanPref(String str, boolean z) {
		try {
			return ((SharedPreferences) this.value).getBoolean(str, z);
		} catch (Exception unused) {
			return z;
		}
	}

	/**
	 * The int is stored as a string. For example, a stored "12" gives 12. A stored "abc" with
	 * default "5" falls back to 5, and a null default means 0. A non-numeric default makes the
	 * fallback parse throw NumberFormatException.
	 */
	public int getIntPref(String str, String str2) {
		try {
			String stringPref = ((SharedPreferences) this.value).getString(str, str2);
			if (stringPref == null) {
				stringPref = "0";
			}
			return Integer.parseInt(stringPref);
		} catch (Exception unused) {
			if (str2 == null) {
				str2 = "0";
			}
			return Integer.parseInt(str2);
		}
	}

	public TaggedHolder(ViewModelInitializer[] initializers) {
		this.type = 7;
		this.value = initializers;
	}

	/**
	 * Only source is kept as value; the string is not stored.
	 */
	public TaggedHolder(pa.k_2 source, String str) {
		this.type = 2;
		this.value = source;
	}

	public TaggedHolder(ContentInfo info) {
		this.type = 12;
		this.value = info;
	}

	/**
	 * Matching uses exact class equality, so subclasses are not matched. The loop does not stop at
	 * a match, so the last matching initializer wins. No match, or an initializer returning null,
	 * throws IllegalArgumentException.
	 */
	@Override
	public ViewModel create(Class cls, CreationExtras extras) {
		ViewModelInitializer[] initializers = (ViewModelInitializer[]) this.value;
		ViewModel viewModel = null;
		for (ViewModelInitializer initializer : initializers) {
			if (initializer.getClazz$lifecycle_viewmodel_release().equals(cls)) {
				viewModel = (ViewModel) initializer.getInitializer$lifecycle_viewmodel_release().invoke(extras);
			}
		}
		if (viewModel != null) {
			return viewModel;
		}
		throw new IllegalArgumentException("No initializer set for given class " + cls.getName());
	}

	/**
	 * An absent key, or one mapped to null, throws with the key in the message.
	 */
	public Object removeRequiredEntry(String str) {
		Object remove = ((ArrayMap) this.value).remove(str);
		if (remove != null) {
			return remove;
		}
		throw new RuntimeException("Missing entry for key: ".concat(str));
	}

	/**
	 * Each insets change builds a new callback for the dialog's bottom sheet and unregisters the
	 * previous one first. The insets are returned unconsumed.
	 */
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		t8.f_2 dialog = (t8.f_2) this.value;
		t8.e_2 callback = dialog.m;
		if (callback != null) {
			dialog.f.removeBottomSheetCallback(callback);
		}
		dialog.m = new t8.e_2(dialog.i, insets);
		dialog.m.e(dialog.getWindow());
		BottomSheetBehavior bottomSheetBehavior = dialog.f;
		t8.e_2 newCallback = dialog.m;
		// Adds the callback only when it is not registered yet.
		bottomSheetBehavior.addBottomSheetCallback(newCallback);
		return insets;
	}

	/**
	 * trackPause and flush log the tutorial begin and complete events, each gated on the analytics
	 * flag.
	 */
	@Override
	public void flush() {
		if (ProgressCalc.isAnalyticsEnabled()) {
			Analytics.logEvent(new Bundle(), "tutorial_complete");
		}
	}

	@Override
	public int getSessionCount() {
		return 100;
	}

	@Override
	public boolean isEnabled() {
		return ProgressCalc.isAnalyticsEnabled();
	}

	@Override
	public FragmentActivity getSupportActivity() {
		return ((MainFragment) this.value).requireActivity();
	}
}
