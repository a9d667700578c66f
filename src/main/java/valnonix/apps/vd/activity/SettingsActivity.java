/*
 * Hosts the settings screens in one container. The activity places a SettingsFragment for the root
 * screen there, and for each nested screen that is opened it swaps in a new fragment rooted at
 * that screen's key and pushes it on the back stack. Each fragment inflates the settings XML,
 * wires listeners for the keys of its own screen and keeps the consent entries in step with
 * ConsentManager. The activity listens to the app's shared preferences and applies each relevant
 * change: night mode, pin lock, lock timeout, history size, saved tabs, gallery updates and
 * download-service intents. As a ResultLauncher it stores callbacks by request code and runs them
 * from onActivityResult.
 */
package valnonix.apps.vd.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.applovin.impl.h8_2;
import com.bumptech.glide.c_2;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.ump.ConsentInformation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import app.ui2.ContextProvider;
import app.ui2.SettingsActionHandler;
import analytics.Analytics;
import app.App;
import app.ads.bridge.Releasable;
import app.migration.DirectoryPickCallback;
import app.dialog3.MobileDataClickListener;
import app.util3.CommonUtils;
import app.consent.ConsentManager;
import app.consent.PrivacySettingsListener;
import locks.DbLock;
import feedback.dialog.FeedbackDialogs;
import feedback.dialog.RatingPromptDialog;
import app.migration.DialogViews;
import app.dispatch.ConverterDispatcher;
import app.main.ColorUtils;
import app.download2.DownloadLauncher;
import flags.IntFlags;
import holder.ContextHolder;
import listeners.ConsentClickListener;
import ih.PasscodeLockManager;
import app.media.StartupRunnable;
import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.downloadmanager.service.DownloadService;
import pool.BoundedPool;
import permission.PermissionRequest;
import app.pinlock.PinLockSettingsHolder;
import app.pinlock.RecoveryDialogShowListener;
import app.bookmarks.TaggedHolder;
import pro.ProStatus;
import app.analytics.AnalyticsReporter;
import activity.result.ResultCallback;
import activity.result.ResultLauncher;
import pinlock.PinLockDefaults;
import app.settings.AppSettings;
import storage.AdblockEngine;
import storage.HistoryStore;
import storage.DownloadRepository;
import app.core.AbstractEncoder;
import app.util.ContextUtils;
import app.ui.TaggedWrapper;

public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback, ResultLauncher {
    /**
     * Request code for PinEnterActivity, which is started when pin lock is switched on with no
     * passcode yet; a RESULT_OK reply finishes enabling the lock.
     */
    private static final int PIN_LOCK_ENABLE_FLOW_REQUEST_CODE = 1001;
    /**
     * Request code whose RESULT_OK reply opens the recovery-question setup dialog in
     * onActivityResult.
     */
    private static final int PIN_LOCK_INFO_DIALOG_REQUEST_CODE = 1002;

    /** No intent flags: the settings screen is started as a plain activity. */
    public static final int NO_FLAGS = 0;

    /**
     * Callbacks waiting for onActivityResult, keyed by request code. Because launch always uses
     * 10101, this map holds at most one entry, and a new launch before the previous result arrives
     * replaces the earlier callback.
     */
    public final HashMap<Integer, ResultCallback> pendingResultCallbacks = new HashMap<>();

    @Override
    public final void launch(Intent intent, int flags, ResultCallback callback) {
        // Every launch is tracked under the same request code.
        int requestCode = 10101;
        // The callback is stored before the activity starts, so it is already in the map when the
        // result comes back.
        pendingResultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    /**
     * One preference screen. The instance with no root key wires the top-level settings; instances
     * created by onPreferenceStartScreen receive a sub-screen key and wire only that screen.
     * Between onCreate and onDestroy it stays registered in ConsentManager's settings listeners.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements PrivacySettingsListener {
        /**
         * Created in onAttach, so it is set before any preference listener can read it.
         */
        public PermissionRequest permissionHelper;
        /**
         * Set by DownloadDirectoryClickListener when the directory setting is tapped, and read
         * when permission request 501 returns.
         */
        public ContextProvider pendingDirectoryCallback;

        /**
         * Becomes true once one of the consent entries has been wired; after that,
         * updateConsentPreference does nothing.
         */
        public boolean consentRequested = false;

        /**
         * Returns true when the download repository counts more than zero rows. The count is read
         * while holding DbLock.downloadsLock, so it does not interleave with other code that takes
         * the same lock.
         */
        public static boolean hasActiveDownloads(SettingsFragment context) {
            DownloadLauncher dm = new DownloadLauncher();
            DownloadRepository downloads = AdblockEngine.getDownloadRepository();
            synchronized (DbLock.downloadsLock) {
                return downloads.count() > 0;
            }
        }

        /**
         * Inflates the whole settings XML, then narrows it to the sub-screen named by root_key; a
         * key that is not found, or is not a PreferenceScreen, throws IllegalArgumentException.
         * For example, root_key "pinLockSettings" shows only that screen and wires its three
         * pin-lock entries, while a null key shows the full tree.
         */
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String root_key) {
            PreferenceManager pm = getPreferenceManager();
            // Every later lookup goes through the preference manager, so the method stops here if
            // it is absent.
            if (pm == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            PreferenceScreen p = pm.inflateFromResource(requireContext(), R.xml.settings, null);

            Preference prefScreen = p;
            if (root_key != null) {
                prefScreen = p.findPreference(root_key);
                if (!(prefScreen instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + root_key + " is not a PreferenceScreen");
                }
            }

            // Must come before the findPreference calls below, which search the screen set here.
            setPreferenceScreen((PreferenceScreen) prefScreen);

            // Root screen: each block looks up one key and attaches its summary, visibility or
            // listener. A key missing from the XML throws from findPreference.
            if (CommonUtils.isNullOrEmpty(root_key)) {
                {
                    Preference pref = findPreference("removeAds");
                    Analytics.logEvent("in_house_settings", "video_downloader_pro");
                    pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 6));
                }

                {
                    ListPreference pref = (ListPreference) findPreference("appTheme");
                    // The summary shows the label of the stored theme rather than its raw value.
                    pref.setSummary(pref.getEntry());
                    pref.setOnPreferenceChangeListener(new SettingsActionHandler(this, 3));
                }

                {
                    Preference pref = findPreference("downloadDirectoryRoot");
                    // The summary shows the current download directory.
                    pref.setSummary(AppSettings.getDownloadDirectory());
                    pref.setOnPreferenceClickListener(new DownloadDirectoryClickListener(this));
                }

                {
                    EditTextPreference pref = (EditTextPreference) findPreference("browserStartPage");
                    pref.setOnBindEditTextListener(new ConverterDispatcher(7));
                }

                {
                    Preference pref = findPreference("browserSearchEngine");
                    String stored = AppSettings.preferences.getStringPref("browserSearchEngine", "");
                    // The stored engine string is turned into an index by h8_2.D and
                    // IntFlags.ordinal, and that index picks the display name from
                    // browserSearchEngineValueNames. An index outside the array throws
                    // ArrayIndexOutOfBoundsException.
                    int index = h8_2.D(stored);
                    int max = IntFlags.ordinal(index);
                    pref.setSummary(App.context.getResources().getStringArray(R.array.browserSearchEngineValueNames)[max]);
                    pref.setOnPreferenceChangeListener(new ConverterDispatcher(6));
                }

                {
                    Preference pref = findPreference("browserAdBlockSettings");
                    pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 4));
                }

                {
                    // These four visibilities are set in code every time the screen is built,
                    // overriding the XML: three entries are shown and the stream-timeout entry is
                    // hidden.
                    Preference downloadMaxActiveDownloads = findPreference("downloadMaxActiveDownloads");
                    downloadMaxActiveDownloads.setVisible(true);
                }

                {
                    Preference downloadMaxConnections = findPreference("downloadMaxConnections");
                    downloadMaxConnections.setVisible(true);
                }

                {
                    Preference downloadBatteryThreshold = findPreference("downloadBatteryThreshold");
                    downloadBatteryThreshold.setVisible(true);
                }

                {
                    Preference downloadStreamUnavailabilityTimeout = findPreference("downloadStreamUnavailabilityTimeout");
                    downloadStreamUnavailabilityTimeout.setVisible(false);
                }

                // The notification-settings entry is wired from API 26 on; below that it gets no
                // listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Preference pref = findPreference("downloadNotificationSettings26");
                    pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 0));
                }

                // Importing a download directory is wired only from API 30 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Preference pref = findPreference("importDownloadDirectory");
                    pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 1));
                }

                {
                    Preference pref = findPreference("sendFeedBack");
                    pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 10));
                }

                {
                    // May leave both consent entries untouched if consent is not known yet.
                    updateConsentPreference();
                }

                {
                    Preference pref = findPreference("userConsentSettingsAllowStatistics");
                    pref.setVisible(true);
                }

                {
                    Preference pref = findPreference("privacyPolicy");
                    pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 8));
                }

            } else {
                // Only the pin-lock sub-screen needs listeners here; the gesture and notification
                // sub-screens rely on the XML alone.
                if (root_key.equals("gestureSettings")) {

                } else if (root_key.equals("pinLockSettings")) {
                    {
                        Preference pref = findPreference("pinLockEnable");
                        // This listener can refuse the toggle while downloads exist, so
                        // onSharedPreferenceChanged only sees the changes it allowed.
                        pref.setOnPreferenceChangeListener(new PinLockChangeListener(this));
                    }

                    {
                        Preference pref = findPreference("pinLockChangePin");
                        pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 2));
                    }

                    {
                        Preference pref = findPreference("pinLockRecoveryQuestion");
                        pref.setOnPreferenceClickListener(new SettingsActionHandler(this, 9));
                    }

                } else if (root_key.equals("downloadNotificationSettings")) {

                }
            }
        }

        /**
         * Overload that searches the currently set screen and throws NullPointerException instead
         * of returning null. Every key used in onCreatePreferences must therefore exist in the
         * screen being shown.
         */
        @NonNull
        public final Preference findPreference(String key) {
            return Objects.requireNonNull(getPreferenceManager().getPreferenceScreen().findPreference(key));
        }

        /**
         * Wires at most one consent entry and then sets consentRequested. If ads consent is
         * allowed, the personalize-ads switch is shown. Otherwise, once consent information exists
         * and a load was attempted, the change-consent entry is wired. If neither holds, the flag
         * stays false and a later call can try again.
         */
        public final void updateConsentPreference() {
            if (consentRequested)
                return;

            ConsentManager manager = ConsentManager.getInstance();
            if (manager.adConsentChecker.isAllowed()) {
                Preference pref = findPreference("userConsentSettingsPersonalizeAds");
                pref.setOnPreferenceChangeListener(new SettingsActionHandler(this, manager));
                pref.setVisible(true);
                consentRequested = true;
            } else {
                if (manager.consentInformation != null && manager.loadAttempted) {
                    Preference pref = findPreference("userConsentSettingsChangeConsent");
                    pref.setOnPreferenceClickListener(new ConsentClickListener(24, this, manager));
                    ConsentInformation information = manager.consentInformation;
                    // The entry is visible only when the consent SDK reports privacy options as
                    // REQUIRED; it counts as handled even when it stays hidden.
                    pref.setVisible(information != null && manager.loadAttempted
                            && information.getPrivacyOptionsRequirementStatus()
                            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
                    consentRequested = true;
                }
            }
        }

        /**
         * Opens the system folder picker through the host activity's ResultLauncher, so the chosen
         * tree comes back through SettingsActivity.onActivityResult to a DirectoryPickCallback
         * that wraps the DialogViews. The cast throws ClassCastException if the host does not
         * implement ResultLauncher.
         */
        public final void openDirectoryPicker() {
            FragmentActivity activity = requireActivity();
            ResultLauncher launcher = (ResultLauncher) requireActivity();
            String currentDir = AppSettings.getDownloadDirectory();
            FragmentActivity referencedActivity = requireActivity();
            TaggedWrapper callback = new TaggedWrapper(28);
            // Held through a WeakReference, so the callback does not keep the activity reachable
            // after it is destroyed.
            callback.payload = new WeakReference<>(referencedActivity);
            DialogViews helper = new DialogViews(activity, launcher, currentDir, callback);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // Read and write grants are requested together for the picked tree.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            DirectoryPickCallback cb = new DirectoryPickCallback(helper);
            ((ResultLauncher) helper.launcher).launch(intent, 10101, cb);
        }

        /**
         * A new PermissionRequest is built on each attach, with this fragment as its callback and
         * the attaching context wrapped in a ContextHolder.
         */
        @Override
        public final void onAttach(@NonNull final Context context) {
            super.onAttach(context);
            PermissionRequest permissionHelper = new PermissionRequest(17, false);
            permissionHelper.callback = this;
            permissionHelper.contextHolder = new ContextHolder(context);
            this.permissionHelper = permissionHelper;
        }

        @Override
        public final void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Paired with the removal in onDestroy, so ConsentManager does not keep a destroyed
            // fragment.
            ConsentManager.getInstance().settingsListeners.add(this);
        }

        @Override
        public final View onCreateView(
                @NonNull LayoutInflater inflater,
                @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // Window insets for the list view are routed through a SettingsActionHandler wrapped
            // in a TaggedWrapper.
            TaggedWrapper insetsListener = new TaggedWrapper(new SettingsActionHandler(this, 5), 2);
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
            return view;
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            ConsentManager.getInstance().settingsListeners.remove(this);
        }

        @Override
        public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Only a grant of request 501 acts (grantResults[0] == 0 is PERMISSION_GRANTED). The
            // pending callback's holder value is released and the holder cleared, so a repeated
            // result does not release it twice. A denial or an empty result changes nothing.
            if (requestCode == 501) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    ContextProvider cb = pendingDirectoryCallback;
                    if (cb != null) {
                        TaggedHolder holder = cb.holder;
                        if (holder != null) {
                            ((Releasable) holder.value).release();
                            cb.holder = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AbstractEncoder.applyEdgeToEdge(this);
        super.onCreate(savedInstanceState);
        SettingsFragment fragment = new SettingsFragment();

        ColorUtils.setupContentView(this, R.layout.settings_activity);
        FragmentManager fm = getSupportFragmentManager();
        {
            Fragment current = fm.findFragmentById(R.id.settingsContentFrame);
            // A fragment is created every time but added only when the container is empty, so
            // after recreation the restored fragment, possibly a sub-screen, is kept.
            if (current == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.settingsContentFrame, fragment, null);
                transaction.commit();
            }
        }

        // Registered for the activity's lifetime and removed again in onDestroy.
        App.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        App.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The shared menu handler gets the first chance; only items it leaves unhandled reach the
        // default handling.
        boolean handled = ColorUtils.handleOptionsItem(this, item);
        if (handled) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Scheduled on every resume and tagged with this screen's name.
        AnalyticsReporter.scheduleDelayedReport("settings");
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key arrives when the preferences are cleared as a whole, and there is no single
        // setting to apply.
        if(key == null) {
            return;
        }
        if(key.equals("appTheme")) {
            // The theme's ordinal selects the mode: 0 follows the system, 1 forces light and 2
            // forces dark. Any other ordinal leaves the current mode unchanged.
            int theme = IntFlags.ordinal(AppSettings.getAppTheme());
            switch(theme) {
                case 0:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
            }

            c_2.m0();
        } else if(key.equals("pinLockEnable")) {
            // Enabling: after the pin-lock settings are applied, an existing passcode goes
            // straight to launchTaskType2. With no passcode and a lock manager that lacks a
            // PASSCODE entry, PinEnterActivity is started and the rest happens in
            // onActivityResult. With no lock manager, nothing more runs.
            boolean enabled = PinLockDefaults.preferences.getBooleanPref("pinLockEnable", PinLockDefaults.defaultEnabled);
            if(enabled) {
                Context context = this;
                CommonUtils.applyPinLockSettings();
                if(CommonUtils.isPasscodeSet()) {
                    ContextUtils.launchTaskType2(this);
                } else {
                    ProStatus pro = ProStatus.getInstance();
                    if(ProStatus.isLockManagerSet() && !ProStatus.manager.prefs.contains("PASSCODE")) {
                        Intent intent = PinEnterActivity.createIntent(context, 0);
                        startActivityForResult(intent, PIN_LOCK_ENABLE_FLOW_REQUEST_CODE);
                    }
                }
            } else {
                // Disabling: the current lock manager is removed from the tracker's listeners
                // before the static reference is cleared, and then launchTaskType1 runs.
                ProStatus.getInstance();
                PasscodeLockManager lockManager = ProStatus.manager;
                if (lockManager != null) {
                    BoundedPool.tracker.listeners.remove(lockManager);
                }
                ProStatus.manager = null;
                ContextUtils.launchTaskType1(this);
            }
        } else if(key.equals("pinLockTimeout")) {
            ProStatus pro = ProStatus.getInstance();
            boolean enabled = ProStatus.isLockManagerSet();
            if(enabled) {
                PasscodeLockManager lockManager = ProStatus.manager;
                String defaultTimeout = PinLockDefaults.defaultTimeout;
                // The stored value is in seconds and is written in milliseconds; for example, 30
                // becomes 30000. Nothing is written while no lock manager is set.
                long millis = PinLockDefaults.preferences.getIntPref("pinLockTimeout", defaultTimeout) * 1000;
                lockManager.prefs.edit().putLong("TIMEOUT_MILLIS_PREFERENCE_KEY", millis).apply();
            }
        } else if(key.equals("browserHistorySize")) {
            HistoryStore history = AdblockEngine.getHistoryStore();
            String defaultSize = AppSettings.browserHistorySizeDefault;
            int maxLimit = AppSettings.preferences.getIntPref("browserHistorySize", defaultSize);
            // The new limit is set and the history trimmed under one lock, so no other holder of
            // historyLock sees the new limit before the trim.
            synchronized (DbLock.historyLock) {
                history.config.maxSize = maxLimit;
                history.trim();
            }
        } else if(key.equals("browserSaveTabs")) {
            boolean saveTabs = AppSettings.isBrowserSaveTabs();
            // Turning tab saving off clears the stored pages; turning it on keeps them.
            if(!saveTabs) {
                AdblockEngine.getPageStore().clear();
            }
        } else if(key.equals("fileUpdateGallery")) {
            // Gallery updates run as a background task only below API 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                StartupRunnable task = new StartupRunnable(10);
                ContextUtils.runInBackground(task);
            }
        } else if(key.equals("downloadBatteryThreshold")) {
            DownloadLauncher dl = new DownloadLauncher();
            // Each of these branches sends DownloadService an intent whose action names the group
            // of settings that changed: battery, connectivity or notifications.
            Intent i = new Intent("DOWNLOAD_BATTERY_NEW_SETTINGS_IND", null, MyApplication.getInstance(), DownloadService.class);
            dl.startService(i);
        } else if(key.equals("downloadInterface")) {
            DownloadLauncher dl = new DownloadLauncher();
            Intent i = new Intent("DOWNLOAD_CONNECTIVITY_NEW_SETTINGS_IND", null, MyApplication.getInstance(), DownloadService.class);
            dl.startService(i);
        } else if (key.equals("downloadShowProgressNotification")
                || key.equals("downloadShowFinishNotification")
                || key.equals("downloadVibrateOnFinish")) {
            new DownloadLauncher().startService(new Intent("DOWNLOAD_NOTIFICATIONS_NEW_SETTINGS_IND", null,
                    MyApplication.getInstance(), DownloadService.class));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Callbacks stored by launch are checked first and removed before they run, so each one
        // runs once. A 10101 result with no stored callback falls through and is ignored.
        if(pendingResultCallbacks.containsKey(requestCode)) {
            ResultCallback f = pendingResultCallbacks.remove(requestCode);
            f.onResult(resultCode, data);
        } else if(requestCode == PIN_LOCK_ENABLE_FLOW_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                Context context = this;
                // A successful passcode setup completes enabling, the same way the
                // existing-passcode path in onSharedPreferenceChanged does.
                ContextUtils.launchTaskType2(this);

                TaggedHolder holder = PinLockSettingsHolder.settings;
                // The flag is written before the tip dialog is shown, so the tip appears only on
                // the first successful enable.
                boolean shown = holder.getBooleanPref("wasOnFirstEnableDialogShown", false);
                if(!shown) {
                    holder.putBooleanPref("wasOnFirstEnableDialogShown", true);
                    Context context3 = this;
                    int titleId = R.string.tipDialogTitle;
                    MobileDataClickListener listener = new MobileDataClickListener(1);
                    FeedbackDialogs.createDialogWithListener(context3, titleId, R.string.pinLockOnFirstEnableDialogSummary, listener).show();
                }
            }
        } else if(requestCode == PIN_LOCK_INFO_DIALOG_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                // Builds the recovery-question dialog from its layout: the spinner lists
                // pinLockRecoveryQuestions and the dialog is cancelable.
                RatingPromptDialog builder = new RatingPromptDialog(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                ViewGroup custom = null;
                // With a null root the view is inflated without parent layout params; setView
                // attaches it to the dialog.
                View view = inflater.inflate(R.layout.pin_lock_dialog_recovery_question_setup, custom);
                TextInputLayout layout = view.findViewById(R.id.answerInputLayout);
                EditText answer = view.findViewById(R.id.answer);
                {
                    Context context = this;
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.pinLockRecoveryQuestions, android.R.layout.simple_spinner_item);
                    int layoutId = R.layout.pin_lock_dialog_recovery_question_dropdown_item;
                    adapter.setDropDownViewResource(layoutId);
                    Spinner questions = view.findViewById(R.id.questions);
                    questions.setAdapter(adapter);
                    builder.setTitle(R.string.pinLockRecoveryQuestionDialogTitle);
                    builder.params.cancelable = true;
                    builder.setView(view);
                    builder.setPositiveButton(R.string.pinLockRecoveryQuestionDialogPositiveButton, new MobileDataClickListener(1));
                    builder.setNegativeButton(R.string.pinLockRecoveryQuestionDialogNegativeButton, new MobileDataClickListener(1));
                    AlertDialog p = builder.create();
                    // The show listener receives the dialog, the answer field, its input layout
                    // and the question spinner. It is set before show() so it fires for this
                    // showing.
                    DialogInterface.OnShowListener listener = new RecoveryDialogShowListener(p, answer, layout, questions, 0);
                    p.setOnShowListener(listener);
                    p.show();
                }
            }
        }
    }


    /**
     * Opens a nested screen as a new SettingsFragment whose PREFERENCE_ROOT argument carries the
     * screen's key; PreferenceFragmentCompat passes that key as root_key to onCreatePreferences.
     * The transaction is added to the back stack under the same key so Back returns to the
     * previous screen, and returning true tells the caller the screen was handled.
     */
    @Override
    public final boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, final PreferenceScreen prefScreen) {
        SettingsFragment prefsFragment = new SettingsFragment();
        String key = prefScreen.getKey();

        Bundle args = prefsFragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", key);
        prefsFragment.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.settingsContentFrame, prefsFragment, key);
        transaction.addToBackStack(key);
        transaction.commit();
        return true;
    }
}
