/*
 * Walks TutorialActivity's slides by tapping on-screen buttons, found by their text. It also
 * checks the download storage slide that appears when the app is configured with SdCardApp. pageTo
 * records each slide's title as it presses Next, so a test can compare the whole sequence or stop
 * on a given slide class. The storage tests then act on that slide through the folder picker or a
 * permission result. They check AppSettings, the slide's text and the files on disk.
 */
package valnonix.apps.vd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.actions.Checker;
import app.settings.AppSettings;
import filepicker.FilePickerDialog;
import app.main.DownloadDirectoryFragment;
import app.tutorial.TutorialSlideFragment;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;
import valnonix.apps.vd.SdCardApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class TutorialActivityTest {

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Depth-first search of the view tree for a shown Button whose text matches exactly; it
     * returns the first one found, or null if there is none.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.isShown()) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static String title(TutorialActivity tutorial) {
        // Reads the title view of the slide on screen; requireView fails if that slide has no view
        // yet.
        return ((TextView) tutorial.getCurrentSlide().requireView().findViewById(R.id.title)).getText().toString();
    }

    /** Goes forward with Next until slide is shown, collecting the titles on the way. */
    static List<String> pageTo(TutorialActivity tutorial, Class<?> slide) {
        View root = tutorial.getWindow().getDecorView();
        List<String> titles = new ArrayList<>();
        // The first title is taken before any click, so the list holds one more entry than the
        // clicks made.
        titles.add(title(tutorial));
        // Stops on the wanted slide or when no Next button is shown. Passing a class that no slide
        // has, such as Void, runs through to the last slide.
        while (!slide.isInstance(tutorial.getCurrentSlide()) && button(root, "Next") != null) {
            button(root, "Next").performClick();
            idle();
            titles.add(title(tutorial));
        }
        return titles;
    }

    @Test
    public void slidesLeadThroughToDone() {
        // The main menu's tutorial entry.
        MasterActivity host = Robolectric.buildActivity(MasterActivity.class).get();
        // The host activity is only created, not set up, and the tutorial intent it starts is read
        // from its shadow.
        Checker.openTutorial(host);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // Seven titles, the last slide's included; the walk ends there because All set shows no
        // Next button.
        assertEquals(List.of("Welcome", "Browse", "Play", "Download", "Choose", "Watch", "All set"), pageTo(tutorial, Void.class));
        // The last slide's Done button finishes the activity.
        button(tutorial.getWindow().getDecorView(), "Done").performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    @Config(application = SdCardApp.class)
    public void withAnSdCardTheDownloadStorageIsChosenOnItsOwnSlide() throws Exception {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        idle();
        pageTo(tutorial, DownloadDirectoryFragment.class);
        DownloadDirectoryFragment slide = (DownloadDirectoryFragment) tutorial.getCurrentSlide();
        // The slide's secondary text shows the current download directory.
        assertEquals(AppSettings.getDownloadDirectory(), slide.auxDescriptionView.getText().toString());
        // The storage's icon opens the folder chooser; the card's folder is taken.
        File card = new File(tutorial.getApplication().getExternalFilesDirs(null)[1], "Videos");
        // The second external files directory (index 1) serves as the card here, and the Videos
        // folder is made on it.
        card.mkdirs();
        slide.requireView().findViewById(R.id.image).performClick();
        idle();
        FilePickerDialog picker = (FilePickerDialog) tutorial.getSupportFragmentManager().findFragmentByTag("FilePickerDialog");
        // The picker is moved straight to the card folder rather than being tapped through.
        picker.openDirectory(card.getPath());
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(card.getPath(), AppSettings.getDownloadDirectory());
        assertEquals(card.getPath(), slide.auxDescriptionView.getText().toString());
    }

    @Test
    @Config(application = SdCardApp.class)
    public void storageGrantWithoutAChoiceResetsToTheDefaultFolder() throws Exception {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        idle();
        pageTo(tutorial, DownloadDirectoryFragment.class);
        DownloadDirectoryFragment slide = (DownloadDirectoryFragment) tutorial.getCurrentSlide();
        // The default is read before the setting is pointed elsewhere, so it can be compared after
        // the grant.
        String defaultDir = AppSettings.getDownloadDirectory();
        File elsewhere = new File(tutorial.getApplication().getExternalFilesDirs(null)[1], "Old");
        elsewhere.mkdirs();
        new File(elsewhere, "clip.mp4").createNewFile();
        // The directory setting is written directly, outside the picker, to a folder that holds a
        // file.
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", elsewhere.getPath());

        // The answer to the storage permission request (501) of the permission slide.
        tutorial.onRequestPermissionsResult(501, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        // After the grant the setting returns to the default and the slide shows it. The file
        // moves along with it, and the old folder is removed.
        assertEquals(defaultDir, AppSettings.getDownloadDirectory());
        assertEquals(defaultDir, slide.auxDescriptionView.getText().toString());
        assertTrue(new File(defaultDir, "clip.mp4").exists());
        assertFalse(elsewhere.exists());
    }
}
