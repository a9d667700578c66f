/*
 * Maps the platform's power connected and disconnected broadcasts onto one
 * DOWNLOAD_BATTERY_CHARGER_STATE_CHANGE_IND intent for DownloadService, which a DownloadLauncher
 * dispatches. The IS_BATTERY_CHARGING_PARAM extra says which one happened. Broadcasts with any
 * other action are ignored.
 */
package valnonix.apps.vd.downloadmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsReporter;

import dispatch.IntentDispatcher;

import app.download2.DownloadLauncher;

import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

public class PowerConnectDisconnectReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context ctx, Intent intent)
	{
		try
		{
			// A missing action would make the equals calls below throw, so such intents are
			// dropped here.
			if (intent.getAction()==null) return;

			if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED))
			{
				IntentDispatcher launcher=new DownloadLauncher();
				Intent msg=new Intent("DOWNLOAD_BATTERY_CHARGER_STATE_CHANGE_IND", null, MyApplication.getInstance(), DownloadService.class);
				// Connected maps to true; the disconnected branch below sends the same action with
				// false.
				msg.putExtra("IS_BATTERY_CHARGING_PARAM", true);
				launcher.dispatch(msg);
			}
			else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED))
			{
				IntentDispatcher launcher=new DownloadLauncher();
				Intent msg=new Intent("DOWNLOAD_BATTERY_CHARGER_STATE_CHANGE_IND", null, MyApplication.getInstance(), DownloadService.class);
				msg.putExtra("IS_BATTERY_CHARGING_PARAM", false);
				launcher.dispatch(msg);
			}
		}
		catch (Exception e)
		{
			AnalyticsReporter.logError(e);
		}
	}
}
