/*
 * A policy acceptance screen that picks one of two layouts depending on whether ad consent is
 * required. It makes the link paragraphs clickable and manages the statistics consent checkbox.
 * The accept and exit buttons both use ConsentClickListener, told apart by the codes 0 and 1.
 * While the screen is started, the app bar is hidden and both navigation drawers are locked
 * closed; onStop shows the app bar again and lets the activity recompute the drawer lock. A back
 * press logs out and finishes the activity instead of leaving the screen.
 */
package app.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bookmarks.TaggedHolder;
import app.consent.ConsentManager;
import app.media7.MediaUtils;
import app.media7.ProgressCalc;
import app.settings.AppSettings;
import app.util3.CommonUtils;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public class PolicyAcceptFragment extends Fragment implements IntentRoutable {

    @Override
    public final boolean onBackPressed() {
        // Returns true so the back press is treated as handled here.
        CommonUtils.logoutAndFinish(requireActivity());
        return true;
    }

    @Override
    public final void handleIntent(Intent intent) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These initializers run when the fragment is created, before its view is built.
        ProgressCalc.prepare();
        MediaUtils.initializeOnce();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean showAdConsent = ConsentManager.getInstance().adConsentChecker.isRequired();
        View view = inflater.inflate(showAdConsent ? R.layout.policy_accept_with_ad_consent : R.layout.policy_accept, container, false);

        TextView paragraph1 = view.findViewById(R.id.paragraph1);
        // The null checks let either layout leave out these paragraphs.
        if (paragraph1 != null) {
            paragraph1.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView paragraph1Bull4 = view.findViewById(R.id.paragraph1Bull4);
        if (paragraph1Bull4 != null) {
            paragraph1Bull4.setMovementMethod(LinkMovementMethod.getInstance());
        }

        CompoundButton checkBoxStatistics = view.findViewById(R.id.checkBoxStatistics);
        TaggedHolder prefs = AppSettings.preferences;
        // The checkbox and its paragraph are hidden only when a policy version was accepted before
        // and the stored statistics preference is true; the default comes from
        // AppSettings.userConsentAllowStatistics. In every other case, the preference is reset to
        // false and the checkbox listener records any later opt-in.
        boolean allowStats = ((SharedPreferences) prefs.value).contains("currentAcceptedPolicyVersion") && prefs.getBooleanPref("userConsentSettingsAllowStatistics", AppSettings.userConsentAllowStatistics);
        if (allowStats) {
            view.findViewById(R.id.checkBoxStatistics).setVisibility(View.GONE);
            view.findViewById(R.id.paragraphStatistics).setVisibility(View.GONE);
        } else {
            prefs.putBooleanPref("userConsentSettingsAllowStatistics", false);
            checkBoxStatistics.setOnCheckedChangeListener(new StatisticsConsentListener());
        }

        // Both buttons share one listener class; the second argument, 0 or 1, selects the button's
        // behavior.
        view.findViewById(R.id.acceptButton).setOnClickListener(new app.main.ConsentClickListener(this, 0));
        view.findViewById(R.id.exitButton).setOnClickListener(new app.main.ConsentClickListener(this, 1));

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        MasterActivity activity = (MasterActivity) this.requireActivity();
        ViewGroup appBarLayout = (ViewGroup) activity.toolbarHolder.appBarLayout;
        appBarLayout.setVisibility(View.GONE);

        MasterActivity master = (MasterActivity) requireActivity();
        // A lock mode of 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, which keeps both drawers shut
        // while the policy is shown.
        master.drawerLayout.setDrawerLockMode(1, master.startNavigationView);
        master.drawerLayout.setDrawerLockMode(1, master.endNavigationView);
    }

    @Override
    public final void onStop() {
        super.onStop();
        MasterActivity activity = (MasterActivity) this.requireActivity();
        ViewGroup appBarLayout = (ViewGroup) activity.toolbarHolder.appBarLayout;
        appBarLayout.setVisibility(View.VISIBLE);
        MasterActivity master = (MasterActivity) requireActivity();
        // Instead of unlocking the drawers directly, onStop leaves the activity to decide the lock
        // state again.
        master.updateDrawerSwipeLock();
    }
}
