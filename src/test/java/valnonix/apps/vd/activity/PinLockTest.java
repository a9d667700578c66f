/*
 * Drives the PIN lock end to end under Robolectric. enablePinLock walks the settings screen into
 * the PIN-creation activity, types the same PIN twice and hands the result back to the settings
 * activity, and each test starts from the lock it leaves. The type helper feeds digits to the
 * keyboard listener and advances the main looper past the delayed check, so every assertion after
 * it sees the settled status text. Stored state is read straight from ProStatus.manager.prefs and
 * PinLockSettingsHolder.settings. Activities are built by hand from the intents the shadows record
 * as started, since Robolectric records those starts without launching them.
 */
package valnonix.apps.vd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static valnonix.apps.vd.activity.MasterActivityTest.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.TwoStatePreference;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.pinlock.PinLockSettingsHolder;
import app.settings.AppSettings;
import pro.ProStatus;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;

/** The pin lock: set up from the settings, asked again when the app comes back, recovered by the question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class PinLockTest {

    /**
     * Runs every task already queued on the main looper, so work posted by a click takes effect
     * before the next assertion.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Taps the digits on the PIN keyboard; the check runs 100 ms after the fourth. */
    static void type(PinEnterActivity pin, String digits) {
        for (char c : digits.toCharArray()) {
            // Key codes are the digit plus one: '0' becomes 1 and '9' becomes 10, so "1234"
            // presses codes 2, 3, 4 and 5.
            int code = c - '0' + 1;
            pin.keyboardView.listener.onKeyPressed(code);
        }
        // The looper is advanced only once all digits are in; 150 ms gives the 100 ms check some
        // margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /**
     * The lookup goes through settingsContentFrame each time, so callers look the screen up again
     * after navigating rather than keeping one reference.
     */
    static SettingsActivity.SettingsFragment screen(SettingsActivity settings) {
        return (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContentFrame);
    }

    /** Settings, pin lock screen, switch on, a PIN entered twice: the lock is on with that PIN. */
    static ActivityController<SettingsActivity> enablePinLock(String pinCode) {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // Opens the pin lock sub-screen; the switch is looked up only after idling, once the new
        // screen is in place.
        screen(settings).findPreference("pinLockSettings").performClick();
        idle();
        TwoStatePreference enable = (TwoStatePreference) screen(settings).findPreference("pinLockEnable");
        enable.performClick();
        idle();
        // Switching on starts the PIN activity for a result. Type 0 in the recorded intent leads
        // to the create prompt asserted below.
        Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(0, create.getIntExtra("type", -1));
        ActivityController<PinEnterActivity> pinController = Robolectric.buildActivity(PinEnterActivity.class, create).setup();
        PinEnterActivity pin = pinController.get();
        // Settings goes to the background while the PIN screen is in front, as in a real launch,
        // and comes back only after the PIN activity finishes.
        controller.pause().stop();
        assertEquals(pin.getString(R.string.pinLockPinCodeCreate), pin.statusTextView.getText().toString());
        type(pin, pinCode);
        // The first entry only moves the screen on to the confirm prompt; the second, matching
        // entry finishes it with RESULT_OK.
        assertEquals(pin.getString(R.string.pinLockPinCodeEnableConfirm), pin.statusTextView.getText().toString());
        type(pin, pinCode);
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        controller.restart().resume();
        pinController.pause().stop().destroy();
        // The result is delivered through the original intent to the resumed settings activity.
        // Idling lets it show what it posts, such as the tip dialog the first test checks.
        shadowOf(settings).receiveResult(create, Activity.RESULT_OK, null);
        idle();
        // Returned resumed, so callers can pause and restart it or read its screen.
        return controller;
    }

    @Test
    public void pinIsSetUpAndAskedAgainAfterTheTimeout() {
        ActivityController<SettingsActivity> controller = enablePinLock("1234");
        SettingsActivity settings = controller.get();
        // The PIN is kept under PASSCODE in the pro status preferences; the second test reads its
        // value back.
        assertTrue(ProStatus.manager.prefs.contains("PASSCODE"));
        // The first time, a tip about the lock is shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The app leaves the foreground and comes back later than the 30 s timeout.
        controller.pause().stop();
        // Stopping the activity records the leave time, and it must be above zero for the shift
        // below to mean anything.
        long left = ProStatus.manager.prefs.getLong("LAST_ACTIVE_MILLIS", 0);
        assertTrue(left > 0);
        // Moving the recorded time back 31 000 ms makes the gap one second longer than the 30 s
        // timeout, with no real waiting.
        ProStatus.manager.prefs.edit().putLong("LAST_ACTIVE_MILLIS", left - 31_000).commit();
        controller.restart().resume();
        Application app = RuntimeEnvironment.getApplication();
        // The unlock screen is started through the application rather than the settings activity,
        // so it is read from the application's shadow.
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(PinEnterActivity.class.getName(), unlock.getComponent().getClassName());
        // Type 4 is the same extra that the recovery question's PIN check uses in the third test.
        assertEquals(4, unlock.getIntExtra("type", -1));

        PinEnterActivity pin = Robolectric.buildActivity(PinEnterActivity.class, unlock).setup().get();
        assertEquals(pin.getString(R.string.pinLockPinCodeUnlock), pin.statusTextView.getText().toString());
        // With the lock on, the screen is kept out of screenshots and the recent-apps thumbnails.
        assertNotEquals(0, pin.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // A wrong PIN leaves the screen open and clears the entered digits, so the next four
        // digits start a fresh attempt.
        type(pin, "4321");
        assertFalse(pin.isFinishing());
        assertEquals("", pin.enteredPin);
        type(pin, "1234");
        assertTrue(pin.isFinishing());
    }

    @Test
    public void changeAsksForTheOldPinTimeoutIsKeptAndSwitchingOffShowsTheDownloadsAgain() throws Exception {
        // A real file in the download directory lets the hiding and unhiding of downloads be seen
        // on disk.
        File downloads = new File(AppSettings.getDownloadDirectory());
        downloads.mkdirs();
        File clip = new File(downloads, "clip.mp4");
        clip.createNewFile();
        // Hiding gives the download the same name with a .plc_ prefix, which the test expects to
        // appear once the lock is on.
        File hidden = new File(downloads, ".plc_clip.mp4");
        ActivityController<SettingsActivity> controller = enablePinLock("1234");
        SettingsActivity settings = controller.get();
        // The first-time tip is dismissed so that it is not taken for a later dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // Behind the lock the downloads are hidden from the gallery and other apps.
        waitFor(() -> hidden.exists() && !clip.exists());

        screen(settings).findPreference("pinLockChangePin").performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        // Changing the PIN starts the PIN activity with type 2 as a plain start, not for a result.
        assertEquals(2, change.getIntExtra("type", -1));
        PinEnterActivity pin = Robolectric.buildActivity(PinEnterActivity.class, change).setup().get();
        // A wrong old PIN keeps the change prompt. Only the right one, 1234, moves on to creating
        // the new PIN, which must then be entered twice.
        type(pin, "9999");
        assertEquals(pin.getString(R.string.pinLockPinCodeChange), pin.statusTextView.getText().toString());
        type(pin, "1234");
        assertEquals(pin.getString(R.string.pinLockPinCodeCreate), pin.statusTextView.getText().toString());
        type(pin, "5678");
        type(pin, "5678");
        assertTrue(pin.isFinishing());
        assertEquals("5678", ProStatus.manager.prefs.getString("PASSCODE", null));
        ((ListPreference) screen(settings).findPreference("pinLockTimeout")).setValue("300");
        // The list value is in seconds and is stored in milliseconds: "300" becomes 300 000.
        assertEquals(300_000L, ProStatus.manager.prefs.getLong("TIMEOUT_MILLIS_PREFERENCE_KEY", 0));

        ((TwoStatePreference) screen(settings).findPreference("pinLockEnable")).performClick();
        idle();
        // Switching the lock off clears the pro status manager, and the downloads are renamed back
        // to their visible names.
        assertNull(ProStatus.manager);
        waitFor(() -> clip.exists() && !hidden.exists());
    }

    @Test
    public void forgottenPinIsRecoveredByTheQuestionsAnswer() {
        ActivityController<SettingsActivity> controller = enablePinLock("2580");
        SettingsActivity settings = controller.get();
        ShadowDialog.getLatestDialog().dismiss();
        // Setting the recovery question first asks for the PIN.
        screen(settings).findPreference("pinLockRecoveryQuestion").performClick();
        // The PIN check is started for a result with type 4, and a RESULT_OK answer is what opens
        // the question setup dialog.
        Intent check = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(4, check.getIntExtra("type", -1));
        shadowOf(settings).receiveResult(check, Activity.RESULT_OK, null);
        idle();
        AlertDialog setup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) setup.findViewById(R.id.questions)).setSelection(2);
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("no answer, no question", setup.isShowing());
        ((EditText) setup.findViewById(R.id.answer)).setText("Elm School");
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(setup.isShowing());
        // The chosen question is stored as its index in string form, here "2" for the third entry.
        assertEquals("2", PinLockSettingsHolder.settings.getStringPref("pinLockSelectedRecoveryQuestion", null));

        PinEnterActivity pin = Robolectric.buildActivity(PinEnterActivity.class, PinEnterActivity.createIntent(settings, 4)).setup().get();
        // With a question set, the unlock screen (type 4) shows the forgot button.
        assertTrue(pin.keyboardView.forgotButton.isShown());
        pin.keyboardView.forgotButton.performClick();
        idle();
        AlertDialog recovery = (AlertDialog) ShadowDialog.getLatestDialog();
        // The recovery dialog shows the question at the saved index of the
        // pinLockRecoveryQuestions array.
        assertEquals(settings.getResources().getStringArray(R.array.pinLockRecoveryQuestions)[2],
                ((android.widget.TextView) recovery.findViewById(R.id.question)).getText().toString());
        ((EditText) recovery.findViewById(R.id.answer)).setText("elm school");
        recovery.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Case counts in the answer: the lower-case "elm school" is refused, so the dialog stays
        // open and the answer field shows an error.
        assertTrue(recovery.isShowing());
        assertNotNull(((TextInputLayout) recovery.findViewById(R.id.answerInputLayout)).getError());
        ((EditText) recovery.findViewById(R.id.answer)).setText("Elm School");
        recovery.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(recovery.isShowing());
        Intent newPin = shadowOf(pin).getNextStartedActivity();
        // A correct answer starts the PIN activity with type 0, the create path, so a new PIN can
        // be set.
        assertEquals(0, newPin.getIntExtra("type", -1));
    }
}
