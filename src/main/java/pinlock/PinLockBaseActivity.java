/*
 * Runs a four-digit PIN screen whose wording and behavior depend on an integer challenge type.
 * onCreate and onNewIntent both go through handleIntent, which reads the type, clears two flags in
 * ProStatus.manager's preferences, binds the views and sets the logo, forgot button and title. Key
 * presses build enteredPin through setEnteredPin, which keeps the dot row in step, and a full PIN
 * is passed on after a short delay. Button 12 opens a recovery-question dialog instead, and the
 * back key acts according to the challenge type.
 */
package pinlock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import actions.ActionRunner;
import app.App;
import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import app.dialog3.MobileDataClickListener;
import app.pinlock.PinDialogShowListener;
import app.pinlock.PinLockSettingsHolder;
import app.tasks2.ActionRunnable;
import app.util3.CommonUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import feedback.dialog.RatingPromptDialog;
import keyboard.KeyboardListener;
import ih.PasscodeLockManager;
import pro.ProStatus;

import valnonix.apps.libcommon.pinlock.internal.views.KeyboardView;
import valnonix.apps.libcommon.pinlock.internal.views.PinCodeDotContainerView;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.PinEnterActivity;

public abstract class PinLockBaseActivity extends AppCompatActivity implements KeyboardListener {
    public TextView statusTextView;
    public String savedPin;
    /**
     * Digits typed so far, as text; its length drives the dots and the four-digit checks in
     * onKeyPressed.
     */
    public String enteredPin;
    public PinCodeDotContainerView dotContainer;
    public KeyboardView keyboardView;
    public ProStatus settings;
    /**
     * Going by the strings updateTitle shows: 0 create, 1 disable, 2 change, 3 confirm enabling, 4
     * unlock; it also decides the forgot button and the back key.
     */
    public int challengeType;

    public final void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The default 4 applies only when extras exist but lack "type"; with no extras at all
            // the field keeps its earlier value, 0 for a fresh activity.
            this.challengeType = extras.getInt("type", 4);
        }
        this.settings = ProStatus.getInstance();
        this.enteredPin = "";
        this.savedPin = "";
        try {
            ProStatus proStatus = this.settings;
            proStatus.getClass();
            // The lines after this read ProStatus.manager's preferences, so they depend on this
            // setup leaving a manager in place; an exception here is only reported to analytics.
            if (ProStatus.manager == null) {
                CommonUtils.setupPinLockConfig(this.settings);
            }
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            e.toString();
        }
        ProStatus proStatus2 = this.settings;
        proStatus2.getClass();
        // Both flags are reset each time a challenge starts; onBackPressed sets the cancelled flag
        // to true again when an unlock is abandoned.
        ProStatus.manager.prefs.edit().putBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", false).apply();
        ProStatus proStatus3 = this.settings;
        proStatus3.getClass();
        ProStatus.manager.prefs.edit().putBoolean("PIN_VERIFY_PIN_ON_START_PREFERENCE_KEY", false).apply();
        this.statusTextView = (TextView) findViewById(R.id.pin_code_step_textview);
        this.dotContainer = (PinCodeDotContainerView) findViewById(R.id.pin_code_dot_container_view);
        // Matches the four-digit limit that onKeyPressed enforces.
        this.dotContainer.setPinLength(4);
        this.keyboardView = (KeyboardView) findViewById(R.id.pin_code_keyboard_view);
        this.keyboardView.setKeyboardButtonClickedListener(this);
        ProStatus proStatus4 = this.settings;
        proStatus4.getClass();
        int logoId = ProStatus.manager.prefs.getInt("LOGO_ID_PREFERENCE_KEY", -1);
        ImageView logoImageView = (ImageView) findViewById(R.id.pin_code_logo_imageview);
        // -1 is the default when no logo was stored; visibility 4 is INVISIBLE, so the image keeps
        // its space in the layout.
        if (logoId != -1) {
            logoImageView.setVisibility(0);
            logoImageView.setImageResource(logoId);
        } else {
            logoImageView.setVisibility(4);
        }
        updateForgotButton();
        updateTitle();
    }

    public final void onKeyPressed(int button) {
        // Buttons 1..10 stand for the digits 0..9, 11 for backspace and 12 for "forgot".
        int digit;
        switch (button) {
            case 1: digit = 0; break;
            case 2: digit = 1; break;
            case 3: digit = 2; break;
            case 4: digit = 3; break;
            case 5: digit = 4; break;
            case 6: digit = 5; break;
            case 7: digit = 6; break;
            case 8: digit = 7; break;
            case 9: digit = 8; break;
            case 10: digit = 9; break;
            case 11: digit = -1; break;
            case 12: digit = -2; break;
            // Any other button code throws a NullPointerException.
            default: throw null;
        }
        if (digit == -2) {
            // The recovery path works only when this activity is a PinEnterActivity, since it is
            // cast here.
            PinEnterActivity activity = (PinEnterActivity) this;
            ActionRunner actionRunner = new ActionRunner(activity, 18);
            RatingPromptDialog dialog = new RatingPromptDialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.pin_lock_dialog_password_recovery, null);
            TextInputLayout answerInputLayout = (TextInputLayout) view.findViewById(R.id.answerInputLayout);
            EditText answerEditText = (EditText) view.findViewById(R.id.answer);
            TextView questionTextView = (TextView) view.findViewById(R.id.question);
            // The stored index picks the question from the pinLockRecoveryQuestions array, e.g. 2
            // shows its third entry; the default "0" gives the first.
            int questionIndex = PinLockSettingsHolder.settings.getIntPref("pinLockSelectedRecoveryQuestion", "0");
            questionTextView.setText(App.context.getResources().getStringArray(R.array.pinLockRecoveryQuestions)[questionIndex]);
            dialog.setTitle(R.string.pinLockPasswordRecoveryDialogTitle);
            dialog.wasShown = true;
            dialog.setView(view);
            dialog.setPositiveButton(R.string.pinLockPasswordRecoveryDialogPositiveButton, new MobileDataClickListener(1));
            dialog.setNegativeButton(R.string.pinLockPasswordRecoveryDialogNegativeButton, new MobileDataClickListener(1));
            AlertDialog host = dialog.create();
            // The show listener receives the dialog, the answer field, its layout and the
            // ActionRunner, so handling of the answer is wired there rather than in the two button
            // listeners.
            host.setOnShowListener(new PinDialogShowListener(host, answerEditText, answerInputLayout, activity, actionRunner));
            host.show();
            return;
        }
        // Digits and backspace apply only below four digits. E.g. "12" plus button 4 gives "123",
        // then button 11 gives "12" again; backspace on an empty PIN keeps "". A press while four
        // digits are held changes nothing but still reaches the check below.
        if (this.enteredPin.length() < 4) {
            if (digit == -1) {
                if (!this.enteredPin.isEmpty()) {
                    String s = this.enteredPin;
                    setEnteredPin(s.substring(0, s.length() - 1));
                } else {
                    setEnteredPin("");
                }
            } else {
                setEnteredPin(this.enteredPin + digit);
            }
        }
        if (this.enteredPin.length() == 4) {
            // The full PIN is handed to ActionRunnable with code 3 through a Handler on the looper
            // from AbstractEncoder.ensureLooper(), 100 ms later rather than inside this key
            // callback.
            new Handler(AbstractEncoder.ensureLooper()).postDelayed(new ActionRunnable(this, 3), 100L);
        }
    }

    public final void closeOnUiThread() {
        // Lets code on other threads have TaskQueue run with this activity on the UI thread.
        runOnUiThread(new TaskQueue(this));
    }

    public final void updateForgotButton() {
        this.settings.getClass();
        PasscodeLockManager manager = ProStatus.manager;
        int currentChallengeType = this.challengeType;
        boolean isForgotOptionVisible = manager.prefs.getBoolean("SHOW_FORGOT_PREFERENCE_KEY", true);
        // The forgot button shows only if the preference allows it (default true), the type is
        // neither 0 nor 3, and a recovery question is stored; e.g. type 4 with a stored question
        // shows it, type 0 never does.
        boolean shouldShowForgot = isForgotOptionVisible && currentChallengeType != 0 && currentChallengeType != 3;
        boolean isRecoveryQuestionSelected = ((SharedPreferences) PinLockSettingsHolder.settings.value).contains("pinLockSelectedRecoveryQuestion");
        if (shouldShowForgot && isRecoveryQuestionSelected) {
            this.keyboardView.forgotButton.setVisibility(0);
        } else {
            this.keyboardView.forgotButton.setVisibility(4);
        }
    }

    public final void setEnteredPin(String str) {
        // Changes made through here keep the dot count equal to the PIN length.
        this.enteredPin = str;
        this.dotContainer.updateDots(str.length());
    }

    public final void updateTitle() {
        TextView statusTextView = this.statusTextView;
        int currentChallengeType = this.challengeType;
        String text = "";
        // Types outside 0 to 4 leave the title empty.
        if (currentChallengeType != 0) {
            if (currentChallengeType == 1) {
                text = getString(R.string.pinLockPinCodeDisable);
            } else if (currentChallengeType == 2) {
                text = getString(R.string.pinLockPinCodeChange);
            } else if (currentChallengeType == 3) {
                text = getString(R.string.pinLockPinCodeEnableConfirm);
            } else if (currentChallengeType == 4) {
                text = getString(R.string.pinLockPinCodeUnlock);
            }
        } else {
            text = getString(R.string.pinLockPinCodeCreate);
        }
        statusTextView.setText(text);
    }

    @Override
    public final void onBackPressed() {
        // Backing out of an unlock records the cancel flag and closes every activity of the task
        // via finishAffinity; types 1 and 2 go back normally, while types 0 and 3 ignore the back
        // key.
        if (this.challengeType == 4) {
            ProStatus proStatus = this.settings;
            if (4 == this.challengeType) {
                proStatus.getClass();
                ProStatus.manager.prefs.edit().putBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", true).apply();
            }
            finishAffinity();
        }
        if (this.challengeType == 2 || this.challengeType == 1) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_lock_activity);
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
