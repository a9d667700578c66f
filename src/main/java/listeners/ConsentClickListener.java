package listeners;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.google.android.ump.UserMessagingPlatform;

import app.consent.ConsentManager;

/**
 * The settings entry that changes the ad consent (kind 24): shows the consent platform's privacy
 * options form; when it closes, the consent step ends as after any consent form.
 */
public final class ConsentClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final Fragment fragment;
    public final ConsentManager manager;

    public ConsentClickListener(int kind, Fragment fragment, ConsentManager manager) {
        this.kind = kind;
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        UserMessagingPlatform.showPrivacyOptionsForm(fragment.requireActivity(),
                error -> manager.onFormDismissed(error, "showPrivacyOptionsForm"));
        return true;
    }
}
