/*
 * Builds intents that open the browser activity, attaching the start view and the current page URL
 * as extras only when each one is non-empty.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import activity.result.ResultLauncher;

import app.util3.CommonUtils;

import browser.BrowserNavigator;

import androidx.appcompat.app.AppCompatActivity;

abstract public class BrowserActivityBase extends AppCompatActivity
		implements
			SharedPreferences.OnSharedPreferenceChangeListener,
			BrowserNavigator,
			ResultLauncher {

	
	public static Intent createIntent(Context context, String targetStartView, String currentPageUrl) {
		Intent intent = new Intent(context, BrowserActivityBase.class);
		
		// A null or empty argument adds no extra, so the receiving activity sees the key as absent
		// rather than as an empty value.
		if (CommonUtils.isNotEmpty(targetStartView)) {
			intent.putExtra("APP_START_VIEW", targetStartView);
		}
		if (CommonUtils.isNotEmpty(currentPageUrl)) {
			intent.putExtra("current_page_url", currentPageUrl);
		}
		return intent;
	}
	
}
