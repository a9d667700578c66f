/*
 * Runs the download machinery as a service. onCreate wires one DownloadDispatcher thread to a
 * restarter, a connectivity job, a battery job, a status reporter, a notifier and a network
 * checker, registers the broadcast receivers, and then starts the thread. onStartCommand puts each
 * non-null start intent on the thread's intent queue; a null one is replaced by a restart intent
 * sent through the restarter. onDestroy stops the thread, reports any scheduled job ids as
 * finished, and unregisters the same receivers under the same API-level checks onCreate used.
 */
package valnonix.apps.vd.downloadmanager.service;

import failure.ErrorNotificationBuilder;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import actions.ActionRunner;

import app.App;

import app.ads.bridge.AdBridge;

import callbacks.AdapterCallback;

import helpers.ProgressNotificationBuilder;

import compat.ApplicationServices;

import holder.ContextHolder;

import app.download6.DownloadDispatcher;

import app.fetch.MultiTypeHandler;

import app.media6.MultiRoleHolder;


import app.download4.DownloadIntentFactory;

import jobs.DownloadJob;

import app.analytics.AnalyticsReporter;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

import app.notify.NotificationUpdater;

import notify.DownloadNotifier;

import queue.QueueStorage;

import app.files.AppBroadcastReceiver;
import app.files.AppEventReceiver;
import app.files.MultiReceiver;

import jobsettings.JobTimeSettings;

import completion.FinishNotificationBuilder;

import storage.AdblockEngine;

import app.support.ObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadService extends Service
{
	/** Id of the notification the service runs in the foreground with. */
	public static final int DEFAULT_ID = 500;

	/**
	 * Builds and dispatches intents aimed at this service class; onStartCommand uses it to rebuild
	 * a lost start intent.
	 */
	public DownloadIntentFactory serviceRestarter;
	public DownloadDispatcher downloadThread;
	/**
	 * Id of the latest start request, written under this object's lock.
	 */
	public Integer startId;

	@Override
	public final void onCreate() {
		super.onCreate();

		// Restarter of service
		Class<?> serviceClass = this.getClass();
		// activityClass is set to the service's own class, so intents from this factory come back
		// to this service.
		ActionRunner serviceLauncher = new ActionRunner(this, 26);
		DownloadIntentFactory serviceRestarter = new DownloadIntentFactory(serviceLauncher);
		serviceRestarter.activityClass = serviceClass;
		this.serviceRestarter = serviceRestarter;
		DownloadIntentFactory restartService = serviceRestarter;

		// Download Service
		DownloadDispatcher downloadThread = new DownloadDispatcher("DownloadServiceThread");
		// The collections are created before start(), so the thread never sees them null.
		downloadThread.activeDownloads = new HashMap(4);
		downloadThread.retainedDownloads = new HashMap(4);
		downloadThread.intentQueue = new LinkedBlockingQueue();
		// A thread that has not been started yet is not interrupted, so stopped begins false.
		boolean isInterrupted = downloadThread.isInterrupted();
		downloadThread.stopped = isInterrupted;
		downloadThread.listener = restartService;
		MultiRoleHolder serviceHolder = new MultiRoleHolder(this, 5);
		downloadThread.serviceHolder = serviceHolder;
		QueueStorage storage1 = new QueueStorage();
		downloadThread.responder = storage1;

		// Network connectivity job
		DownloadJob jobController =new DownloadJob();
		JobTimeSettings downloadSettings=new JobTimeSettings();
		AdBridge settingsSource =new AdBridge(6);
		downloadSettings.connectivity =settingsSource;
		// Connection state is captured once here as a starting point; later changes arrive through
		// connectivityBr.
		downloadSettings.wifiConnected=settingsSource.isNetworkConnected(1);
		downloadSettings.mobileConnected=settingsSource.isNetworkConnected(0);
		jobController.timeSettings =downloadSettings;
		// -1 means no job is scheduled; onDestroy checks this value before broadcasting a job
		// finish.
		jobController.jobId=-1;
		jobController.jobFinisher =new QueueStorage();

		AppEventReceiver connectivityBr=new AppEventReceiver(jobController, 5);
		jobController.connectivityReceiver =connectivityBr;

		jobController.service=this;
		ObjectWrapper alarm = new ObjectWrapper();
		AlarmManager system = (AlarmManager)this.getSystemService("alarm");
		alarm.wrapped = system;
		jobController.alarmWrapper =alarm;
		jobController.restarter =restartService;
		downloadThread.connectionController=jobController;


		// Battery charger state job
		androidx.recyclerview.widget.b_2 batteryJob =new androidx.recyclerview.widget.b_2();
		batteryJob.d =new QueueStorage();
		// As with jobId, onDestroy treats -1 in this field as no job to report.
		batteryJob.b=-1;

		MultiReceiver powerConnectBr2=new MultiReceiver(batteryJob, 4);
		batteryJob.f =powerConnectBr2;

		AppBroadcastReceiver batteryChargerBr2=new AppBroadcastReceiver(batteryJob, 4);
		batteryJob.e =batteryChargerBr2;
		batteryJob.c=this;
		batteryJob.a_5 =restartService;
		downloadThread.batteryController=batteryJob;

		AdapterCallback feedback = new AdapterCallback();
		feedback.intentFactory = restartService;
		downloadThread.statusReporter = feedback;

		// The notifier gets a progress builder whose pending text comes from the downloadPending
		// string, plus finish and error builders, and an updater reached through an ObjectWrapper.
		final DownloadNotifier mainNG = new DownloadNotifier();
		{
		 	ProgressNotificationBuilder idleNG = new ProgressNotificationBuilder();
			idleNG.pendingText = android.support.v4.media.session.b_2.H(R.string.downloadPending);
			mainNG.progressBuilder = idleNG;

			mainNG.finishBuilder =new FinishNotificationBuilder();
			mainNG.errorBuilder =new ErrorNotificationBuilder();

			MyApplication svcContext= MyApplication.getInstance();
			ApplicationServices svcResMgr =new ApplicationServices(svcContext);
			MultiRoleHolder statusProvider = new MultiRoleHolder(mainNG, 6);
			NotificationUpdater dwnNG = new NotificationUpdater();
			dwnNG.compat = svcResMgr;
			dwnNG.state = statusProvider;
			ContextHolder contextHolder = new ContextHolder(App.application);
			dwnNG.context = contextHolder;
			dwnNG.handlerStarted = false;
			ObjectWrapper wrapper = new ObjectWrapper();
			wrapper.wrapped = dwnNG;

			mainNG.notifier = wrapper;
		}

		downloadThread.notificationManager=mainNG;

		final ContextHolder nwChecker=new ContextHolder(2);
		nwChecker.context=this.getApplicationContext();
		downloadThread.networkChecker=nwChecker;

		// From API 24 the platform delivers CONNECTIVITY_ACTION only to receivers registered at
		// runtime, so it is registered for the life of the service.
		if (Build.VERSION.SDK_INT>=24)
		{
			registerReceiver(connectivityBr, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}

		// One receiver takes both power actions; a single unregisterReceiver in onDestroy removes
		// both filters.
		if (Build.VERSION.SDK_INT>=26)
		{
			registerReceiver(powerConnectBr2, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
			registerReceiver(powerConnectBr2, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

		}

		// Battery changes are registered on every API level and are unregistered the same way in
		// onDestroy.
		registerReceiver(batteryChargerBr2, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// The thread starts last, after every field it reads has been set.
		this.downloadThread = downloadThread;
		downloadThread.start();
	}

	@Override
	public final IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		// The service must enter the foreground under id 500, which equals DEFAULT_ID. If the
		// platform refuses, START_NOT_STICKY keeps the system from recreating the service for this
		// start.
		if (Build.VERSION.SDK_INT>=23)
		{
			try
			{
				startForeground(500, App.buildNotification());
			}
			catch (RuntimeException e)
			{
				AnalyticsReporter.logException("Start foreground now allowed due to battery optimization: ", e);
				return START_NOT_STICKY;
			}
		}

		synchronized(this)
		{
			this.startId = startId;
		}

		// A sticky service restarted by the system gets a null intent, so a
		// DOWNLOAD_SERVICE_RESTART_INTERNAL_IND intent for this class is sent instead.
		if (intent==null)
		{
			DownloadIntentFactory restarter=this.serviceRestarter;
			restarter.getClass();
			Context context= MyApplication.getInstance();
			Class<?> activityClass= restarter.activityClass;
			Intent launchIntent = new Intent("DOWNLOAD_SERVICE_RESTART_INTERNAL_IND", null, context, activityClass);
			restarter.dispatch(launchIntent);
		}
		else
		{
			DownloadDispatcher downloadThread=this.downloadThread;
			downloadThread.getClass();
			try
			{
				// The dispatcher thread takes intents from this queue in order; a
				// LinkedBlockingQueue built with no capacity has no bound, so put does not wait
				// for space.
				downloadThread.intentQueue.put(intent);
			}
			catch (InterruptedException e)
			{
			}
		}

		return START_STICKY;
	}

	@Override
	public final void onTimeout(int startId, int fgsType)
	{
		// The foreground-service timeout is handed to the connectivity job.
		downloadThread.connectionController.handleTimeout();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		DownloadDispatcher downloadThread=this.downloadThread;

		downloadThread.getClass();
		try
		{
			downloadThread.interrupt();
			// The wait is limited to RETRY_DELAY_MILLIS, so teardown continues even if the thread
			// is still running.
			downloadThread.join(DownloadDispatcher.RETRY_DELAY_MILLIS);
		}
		catch (InterruptedException e)
		{
		}

		DownloadJob jobController=downloadThread.connectionController;
		final int connectivityJobId=jobController.jobId;
		// A scheduled connectivity job is reported through a local DOWNLOAD_JOB_FINISHED_IND
		// broadcast carrying its id, then cleared to -1 so it is not reported twice.
		if (connectivityJobId!=-1)
		{
			QueueStorage jobFinisher=(QueueStorage)jobController.jobFinisher;
			jobFinisher.getClass();
			Intent message=new Intent("DOWNLOAD_JOB_FINISHED_IND");
			message.putExtra("SCHEDULED_JOB_ID_PARAM", connectivityJobId);
			App.sendLocalBroadcast(message);
			jobController.jobId=-1;
		}

		// These API checks must match those in onCreate, since unregistering a receiver that was
		// never registered throws.
		if (Build.VERSION.SDK_INT>=24)
		{
			AppEventReceiver connectivityBr=(AppEventReceiver)jobController.connectivityReceiver;
			Context service=(DownloadService)jobController.service;
			service.unregisterReceiver(connectivityBr);
		}

		androidx.recyclerview.widget.b_2 batteryJob=downloadThread.batteryController;
		final int batteryJobId=batteryJob.b;
		if (batteryJobId!=-1)
		{
			QueueStorage jobFinisher=(QueueStorage)batteryJob.d;
			jobFinisher.getClass();
			Intent message=new Intent("DOWNLOAD_JOB_FINISHED_IND");
			message.putExtra("SCHEDULED_JOB_ID_PARAM", batteryJobId);
			App.sendLocalBroadcast(message);
			batteryJob.b=-1;
		}

		Context battService=(DownloadService)batteryJob.c;
		if (Build.VERSION.SDK_INT>=26)
		{
			battService.unregisterReceiver((MultiReceiver)batteryJob.f);
		}

		battService.unregisterReceiver((AppBroadcastReceiver)batteryJob.e);
	}

	/**
	 * Returns the download repository entries accepted by a MultiTypeHandler filter; no instance
	 * state is used.
	 */
	public static ArrayList getActiveDownloads()
	{
		MultiTypeHandler filter=new MultiTypeHandler(8);
		ArrayList activeDownloads= AdblockEngine.getDownloadRepository().filter(filter);

		return activeDownloads;
	}
}
