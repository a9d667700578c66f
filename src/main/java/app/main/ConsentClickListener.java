/*
 * Handles the two buttons of a policy acceptance screen, picked by the mode given at construction:
 * mode 0 records ad personalization consent and the accepted policy version, and every other mode
 * logs the user out and finishes the activity.
 */
package app.main;

import android.content.SharedPreferences;
import android.view.View;

import app.tasks2.ActionRunnable;
import app.bookmarks.TaggedHolder;
import app.core.BackgroundRunner;
import app.settings.AppSettings;
import app.util3.CommonUtils;

public final class ConsentClickListener implements View.OnClickListener {

    public final int mode;
    public final PolicyAcceptFragment owner;

    public ConsentClickListener(PolicyAcceptFragment parent, int mode) {
        this.mode = mode;
        owner = parent;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                TaggedHolder value = AppSettings.preferences;
                value.putBooleanPref("userConsentSettingsPersonalizeAds", true);
                SharedPreferences settings = (SharedPreferences) value.value;
                SharedPreferences.Editor PolicyControllerEditor = settings.edit();
                // Marks policy version 2 as accepted; apply() commits in the background without
                // blocking the click.
                SharedPreferences.Editor controllerEditor = PolicyControllerEditor.putInt("currentAcceptedPolicyVersion", 2);
                controllerEditor.apply();
                // Posts follow-up work for the owning fragment through BackgroundRunner once
                // consent is stored.
                BackgroundRunner.post(new ActionRunnable(owner, 23));
                return;
            }
            default: {
                CommonUtils.logoutAndFinish(owner.requireActivity());
                return;
            }
        }
    }

}
