/*
 * Checks the bottom-sheet prompts that a launch of MasterActivity shows. Each prompt is driven by
 * counters and flags in a preference file named after it: RateUs, AppShareDialog or GoProDialog.
 * Tests write those files directly, then startSession builds the launcher activity and drains the
 * main looper. Each test finds the sheet through ShadowDialog, clicks its buttons and reads the
 * started intent from the activity's shadow. Tests about the share or go-pro sheet first set flags
 * in the earlier prompts' files, so that those prompts do not take the session.
 */
package valnonix.apps.vd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog3.AppShareDialogRules;
import app.dialog3.GoProDialogRules;
import app.dialog3.RateUsPrompt;
import ratingbar.StarRatingBar;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;

/** The prompts at the start of a session: rate, share, go pro, each by its own rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class SessionPromptsTest {

    Context app;

    @Before
    public void policyAccepted() {
        app = RuntimeEnvironment.getApplication();
        // Marks policy version 2 as accepted in the default preference file (package name plus
        // _preferences) before any session starts.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("currentAcceptedPolicyVersion", 2).commit();
    }

    /** Successful downloads so far, as each finished download counts them for a prompt. */
    void downloads(String prompt, long count) {
        // Each prompt keeps its count under the same key, so the file name chooses which prompt's
        // threshold is fed.
        app.getSharedPreferences(prompt, 0).edit().putLong("POSITIVE_ACTION_COUNT_KEY", count).commit();
    }

    MasterActivity startSession() {
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Draining the looper lets the prompt logic that runs at start show its sheet before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return master;
    }

    static BottomSheetDialog sheet() {
        // Gives null both when no dialog was shown and when the latest dialog is another kind, so
        // assertNull(sheet()) covers either case.
        return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog ? (BottomSheetDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void lowRatingLeadsToTheFeedbackFormAndIsNotAskedAgain() {
        // One download is enough for the rate prompt; zero, in the third test, is not.
        downloads("RateUs", 1);
        MasterActivity master = startSession();
        BottomSheetDialog rate = sheet();
        StarRatingBar stars = rate.findViewById(R.id.ratingBar);
        // The user stops the stars' animation at two.
        stars.setRating(2f);
        // The listener is called by hand with fromUser true to act as the user's touch.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 2f, true);
        // Two seconds of idling show that the animation does not move the rating away from the
        // user's two stars.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2f, stars.getRating(), 0f);
        rate.findViewById(R.id.rateButton).performClick();
        assertFalse(rate.isShowing());
        // Two stars lead to the feedback activity rather than the store, and the prompt is not
        // offered again.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RateUsPrompt.shouldShowRateUs());
    }

    @Test
    public void ratingLeftToTheAnimationGoesToTheStorePage() {
        downloads("RateUs", 1);
        MasterActivity master = startSession();
        BottomSheetDialog rate = sheet();
        // Three seconds let the stars' animation run out untouched; the rating it leaves leads to
        // the store page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        rate.findViewById(R.id.rateButton).performClick();
        Intent store = shadowOf(master).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void noPromptBeforeEnoughDownloadsNorAfterDontShowAgain() {
        downloads("RateUs", 0);
        startSession();
        assertNull(sheet());
        // The second session shows nothing either. NEVER_SHOW_KEY turns rating off, and four
        // downloads are one short of the share sheet's five.
        downloads("RateUs", 1);
        app.getSharedPreferences("RateUs", 0).edit().putBoolean("NEVER_SHOW_KEY", true).commit();
        downloads("AppShareDialog", 4);
        startSession();
        assertNull(sheet());
    }

    @Test
    public void shareSheetAfterFiveDownloadsOpensTheShareChooser() {
        // A rating already given keeps the rate prompt out of this session, leaving the share
        // sheet.
        app.getSharedPreferences("RateUs", 0).edit().putBoolean("WAS_RATING_GIVEN_KEY", true).commit();
        downloads("AppShareDialog", 5);
        MasterActivity master = startSession();
        sheet().findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(master).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text includes the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        // Shown now, so not again for 30 days.
        assertFalse(AppShareDialogRules.shouldShowAppShareDialog());
    }

    @Test
    public void goProSheetOpensTheProOfferAndNeverShowIsKept() {
        app.getSharedPreferences("RateUs", 0).edit().putBoolean("NEVER_SHOW_KEY", true).commit();
        app.getSharedPreferences("AppShareDialog", 0).edit().putBoolean("NEVER_SHOW_KEY", true).commit();
        // With the other two prompts turned off, three downloads bring up the go-pro sheet.
        downloads("GoProDialog", 3);
        MasterActivity master = startSession();
        BottomSheetDialog goPro = sheet();
        goPro.findViewById(R.id.buyButton).performClick();
        // The buy button opens the store page of the pro package and closes the sheet.
        assertTrue(shadowOf(master).getNextStartedActivity().getDataString().startsWith("market://details?id=valnonix.apps.vd.pro"));
        assertFalse(goPro.isShowing());

        // Removing the last shown time lets a second session show the sheet again, this time so
        // that never can be pressed.
        app.getSharedPreferences("GoProDialog", 0).edit().remove("LAST_SHOWN_TIME_KEY").commit();
        startSession();
        sheet().findViewById(R.id.neverButton).performClick();
        assertFalse(GoProDialogRules.shouldShowGoProDialog());
    }
}
