/*
 * Shows the PIN lock challenge from PinLockBaseActivity with edge-to-edge layout and the
 * recent-apps lifecycle observer, and schedules a "pin_lock" analytics report on each resume.
 */
package valnonix.apps.vd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import valnonix.apps.libcommon.activity.ActivityRecentAppsSecurityLifecycleObserver;
import pinlock.PinLockBaseActivity;

public class PinEnterActivity extends PinLockBaseActivity {

	public static final int DEFAULT_REQUEST_CODE = 0;

	public static Intent createIntent(Context _context, int lockType) {
		// The lock type is passed in the "type" extra.
		return new Intent(_context, PinEnterActivity.class).putExtra("type", lockType);
	}

	public PinEnterActivity() {
		// Sets the inherited challengeType to 4 before onCreate runs.
		challengeType = 4;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		AbstractEncoder.applyEdgeToEdge(this);

		super.onCreate(savedInstanceState);
		getLifecycle().addObserver(new ActivityRecentAppsSecurityLifecycleObserver(this));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen schedules another report.
		AnalyticsReporter.scheduleDelayedReport("pin_lock");
	}
}
