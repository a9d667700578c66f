/*
 * Turns each broadcast this receiver gets into a DOWNLOAD_CONNECTIVITY_CHANGE_IND intent for
 * DownloadService and hands it to a DownloadLauncher. The incoming intent's action and extras are
 * not read.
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

public class ConnectivityChangeReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context ctx, Intent params)
	{
		try
		{
			IntentDispatcher launcher=  new DownloadLauncher();
			Intent message=new Intent("DOWNLOAD_CONNECTIVITY_CHANGE_IND", null, MyApplication.getInstance(), DownloadService.class);
			launcher.dispatch(message);
		}
		catch (Exception e)
		{
			// Any failure while building or dispatching is reported to analytics and swallowed, so
			// the broadcast delivery itself does not crash.
			AnalyticsReporter.logError(e);
		}
	}
}
