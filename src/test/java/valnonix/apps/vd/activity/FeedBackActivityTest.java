/*
 * Reaches the feedback form the way a user does: SettingsActivity is started with the page address
 * as current_page_url, its sendFeedBack preference is clicked, and the activity it starts is built
 * from that intent. Sending clicks the last Button in the form's view tree, and the tests read the
 * intent the form then starts.
 */
package valnonix.apps.vd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;

/** The feedback form, opened from the settings of a browser page, sent to an email app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class FeedBackActivityTest {

    /**
     * Walks the tree depth first, parent before children, adding matches to found in that order
     * and returning it.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    static FeedBackActivity openFromSettings(String pageUrl) {
        Intent intent = new Intent().putExtra("current_page_url", pageUrl);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The form's intent is taken from what the settings screen started, so the page address
        // reaches it only through that path.
        SettingsActivityTest.screen(settings).findPreference("sendFeedBack").performClick();
        Intent form = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(FeedBackActivity.class, form).setup().get();
    }

    static void send(FeedBackActivity form) {
        List<Button> buttons = views(form.getWindow().getDecorView(), Button.class, new ArrayList<>());
        // The send button is taken to be the last Button in tree order; with no Button the get
        // throws.
        buttons.get(buttons.size() - 1).performClick();
    }

    @Test
    public void messageGoesToAnEmailAppWithThePageAndTheAppDetails() {
        // The page address must appear in the mail text.
        FeedBackActivity form = openFromSettings("https://example.com/watch?v=1");
        form.messageView.setText("The video does not start");
        send(form);
        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("The video does not start"));
        assertTrue(text.contains("https://example.com/watch?v=1"));
        assertTrue(text.contains(form.getPackageName()));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(form.getString(R.string.settingsSendFeedback)));
        // A sent form closes itself.
        assertTrue(form.isFinishing());
    }

    @Test
    public void pageCanBeLeftOutAndAnEmptyMessageIsNotSent() {
        FeedBackActivity form = openFromSettings("https://example.com/private");
        List<RadioButton> choice = views(form.getWindow().getDecorView(), RadioButton.class, new ArrayList<>());
        // The second radio button leaves the page out and hides its address row.
        choice.get(1).performClick();
        assertEquals(View.GONE, form.urlContainer.getVisibility());
        send(form);
        // With an empty message nothing is started and the field shows an error.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNotNull(form.messageView.getError());
        form.messageView.setText("Hello");
        send(form);
        // After the page was left out, the mail text holds no part of its address.
        assertFalse(shadowOf(form).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("example.com"));
    }
}
