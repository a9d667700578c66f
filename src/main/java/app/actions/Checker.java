package app.actions;

import android.content.Context;
import android.content.Intent;

import app.util3.CommonUtils;
import valnonix.apps.vd.activity.TutorialActivity;

/**
 * The launchers the menus, the go-pro sheet and the share prompt use: share the app's store page,
 * open the pro version's store page, open the tutorial. Buying happens in the store; nothing here
 * changes the app's paid state.
 */
public abstract class Checker {
    /** Package of the paid version the go-pro offers point to. */
    public static final String PRO_PACKAGE = "valnonix.apps.vd.pro";

    /** Shares the app's store address; origin (the button or prompt) goes into the referrer. */
    public static void shareApp(Context context, String origin) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                + "&referrer=utm_source%3D" + origin;
        CommonUtils.shareLink(context, link);
    }

    public static void openProVersionPage(Context context) {
        CommonUtils.openPlayStoreLink(context, "market://details?id=" + PRO_PACKAGE
                + "&referrer=utm_source%3D" + context.getPackageName() + "%26utm_campaign%3Din_house");
    }

    public static void openTutorial(Context context) {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }
}
