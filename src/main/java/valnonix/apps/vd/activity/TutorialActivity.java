/*
 * Runs the first-run tutorial as an AppIntro2 pager. onCreate runs the base setup, adds a
 * lifecycle observer and then adds slides in order: a welcome slide, five how-to slides, a
 * storage-permission slide only below API 30 while write access is missing, a storage-choice slide
 * when two or more directories exist, and a goodbye slide. Done flushes the analytics tracker
 * before finishing and skip just finishes. A granted request 501 makes every attached
 * TutorialSlideFragment release its resources.
 */
package valnonix.apps.vd.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro2;

import java.util.List;

import colors.ColorUtils;
import valnonix.apps.libcommon.activity.ActivityRecentAppsSecurityLifecycleObserver;
import valnonix.apps.vd.R;
import app.storage.ProviderHolder;
import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import app.analytics2.Analytics;
import app.tutorial.SlideFragment;
import app.tutorial.TutorialSlideFragment;
import app.main.DownloadDirectoryFragment;

public class TutorialActivity extends AppIntro2 {

    /**
     * Calls AppIntro2's onCreate. onCreate runs this before setupSlides, so the base setup is
     * finished before the first slide is added.
     */
    public final void setUpIntro(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar(true);
        Analytics.tracker.trackPause();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Applied before the base onCreate runs, in the same order SettingsActivity uses.
        AbstractEncoder.applyEdgeToEdge(this);
        setUpIntro(savedInstanceState);
        getLifecycle().addObserver(new ActivityRecentAppsSecurityLifecycleObserver(this));
        setupSlides();
    }

    private void setupSlides() {
        {
            int colorId = R.attr.colorSecondary;
            // Page indicator: colorSecondary for the selected dot, colorSecondaryContainer for the
            // others.
            @ColorInt int selectedColor = ColorUtils.resolveColor(this, colorId, "TutorialActivity");
            int colorId_ = R.attr.colorSecondaryContainer;
            @ColorInt int unselectedColor = ColorUtils.resolveColor(this, colorId_, "TutorialActivity");
            setIndicatorColor(selectedColor, unselectedColor);
        }
        {
            int titleId = R.string.tutorialSlideWelcomeTitle;
            int textId = R.string.tutorialSlideWelcomeDescription;
            int imageId = R.drawable.ic_help_outline_black_24dp;
            int imageColor = R.attr.libCommonColorOnBackgroundVariant;
            // Icon slides tint their image with a theme color and pass true for wizardMode.
            @ColorInt int color = ColorUtils.resolveColor(this, imageColor, "TutorialActivity");
            boolean wizardMode = true;
            Fragment f = SlideFragment.newInstance(titleId, textId, imageId, color, wizardMode);
            addSlide(f);
        }
        {
            int titleId = R.string.tutorialSlideHowToUseTitle_1;
            int descriptionId = R.string.tutorialSlideHowToUseDescription_1;
            int imageId = R.drawable.tutorial_how_to_use_1_with_frame;
            // The how-to slides pass a null color and false for wizardMode, unlike the icon slides
            // around them.
            @ColorInt Integer color = null;
            boolean wizardMode = false;
            Fragment f = SlideFragment.newInstance(titleId, descriptionId, imageId, color, wizardMode);
            addSlide(f);
        }
        {
            int titleId = R.string.tutorialSlideHowToUseTitle_2;
            int descriptionId = R.string.tutorialSlideHowToUseDescription_2;
            int imageId = R.drawable.tutorial_how_to_use_2_with_frame;
            @ColorInt Integer color = null;
            boolean wizardMode = false;
            Fragment f = SlideFragment.newInstance(titleId, descriptionId, imageId, color, wizardMode);
            addSlide(f);
        }
        {
            int titleId = R.string.tutorialSlideHowToUseTitle_3;
            int descriptionId = R.string.tutorialSlideHowToUseDescription_3;
            int imageId = R.drawable.tutorial_how_to_use_3_with_frame;
            @ColorInt Integer color = null;
            boolean wizardMode = false;
            Fragment f = SlideFragment.newInstance(titleId, descriptionId, imageId, color, wizardMode);
            addSlide(f);
        }
        {
            int titleId = R.string.tutorialSlideHowToUseTitle_4;
            int descriptionId = R.string.tutorialSlideHowToUseDescription_4;
            int imageId = R.drawable.tutorial_how_to_use_4_with_frame;
            @ColorInt Integer color = null;
            boolean wizardMode = false;
            Fragment f = SlideFragment.newInstance(titleId, descriptionId, imageId, color, wizardMode);
            addSlide(f);
        }
        {
            int titleId = R.string.tutorialSlideHowToUseTitle_5;
            int descriptionId = R.string.tutorialSlideHowToUseDescription_5;
            int imageId = R.drawable.tutorial_how_to_use_5_with_frame;
            @ColorInt Integer color = null;
            boolean wizardMode = false;
            Fragment f = SlideFragment.newInstance(titleId, descriptionId, imageId, color, wizardMode);
            addSlide(f);
        }

        // The permission slide is added only below API 30, and only when WRITE_EXTERNAL_STORAGE is
        // not already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Context context = getApplicationContext();
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                int titleId = R.string.tutorialSlideStoragePermissionRequestTitle;
                int textId = R.string.tutorialSlideStoragePermissionRequestDescription;
                int imageId = R.drawable.ic_storage_black_24dp;
                int imageColor = R.attr.libCommonColorOnBackgroundVariant;
                @ColorInt int color = ColorUtils.resolveColor(this, imageColor, "TutorialActivity");
                boolean wizardMode = true;
                Fragment f = SlideFragment.newInstance(titleId, textId, imageId, color, wizardMode);
                {
                    Bundle args = f.getArguments();
                    if (args == null) {
                        args = new Bundle();
                    }
                    // Marks this slide's arguments with requestStoragePerm.
                    args.putBoolean("requestStoragePerm", true);
                }
                addSlide(f);
            }
        }

        {
            int size = ProviderHolder.getInstance().provider.directories.size();
            // For example, two or more directories add the storage-choice slide; with one
            // directory the slide is left out.
            final boolean secondDirectoryExists = size >= 2;
            if (secondDirectoryExists) {
                int colorId_ = R.attr.libCommonColorOnBackgroundVariant;
                @ColorInt int imageColor = ColorUtils.resolveColor(this, colorId_, "TutorialActivity");

                Fragment fragment = new DownloadDirectoryFragment();
                // Uses DownloadDirectoryFragment with arguments built by
                // TutorialSlideFragment.createArguments, instead of SlideFragment.newInstance.
                fragment.setArguments(TutorialSlideFragment.createArguments(R.string.tutorialSlideSelectStorageTitle, R.string.tutorialSlideSelectStorageDescription, R.drawable.ic_sd_card_black_24dp, imageColor, true));
                addSlide(fragment);
            }
        }

        {
            int titleId = R.string.tutorialSlideGoodByeTitle;
            int textId = R.string.tutorialSlideGoodByeDescription;
            int imageId = R.drawable.ic_smiley_face_black_24dp;
            int imageColor = R.attr.libCommonColorOnBackgroundVariant;
            @ColorInt int color = ColorUtils.resolveColor(this, imageColor, "TutorialActivity");
            boolean wizardMode = true;
            Fragment f = SlideFragment.newInstance(titleId, textId, imageId, color, wizardMode);
            addSlide(f);
        }

    }

    @Override
    public final void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // The tracker is flushed only on done, not on skip.
        Analytics.tracker.flush();
        finish();
    }

    @Override
    public final void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finish();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Scheduled on every resume and tagged with this screen's name.
        AnalyticsReporter.scheduleDelayedReport("tutorial");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Context context = getApplicationContext();
        boolean granted = false;
        // Only request 501 with a first result of PERMISSION_GRANTED counts; a denial or an empty
        // result does nothing.
        if (requestCode == 501) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        if (granted) {
            // Walks the fragments the manager currently holds, so only attached slides are
            // reached; fragments that are not TutorialSlideFragment are skipped.
            List<Fragment> adapter = getSupportFragmentManager().getFragments();
            for(final Fragment handler : adapter) {
                if(handler instanceof TutorialSlideFragment) {
                    TutorialSlideFragment f = (TutorialSlideFragment) handler;
                    f.releaseResources();
                }
            }
        }
    }
}
