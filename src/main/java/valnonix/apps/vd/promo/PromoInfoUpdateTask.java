/*
 * Keeps an update of promo info scheduled while a lifecycle is at least STARTED. The task observes
 * the lifecycle: onStart schedules a delayed run of updateRunnable on a handler, and onStop
 * removes it. The updateScheduled flag stops a second post while one is pending, and cancelUpdate
 * clears it.
 */
package valnonix.apps.vd.promo;

import android.os.Handler;

import androidx.activity.j_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.d_2;

import app.core.AbstractEncoder;

import java.util.concurrent.TimeUnit;

import promo.PromoRepository;

public class PromoInfoUpdateTask implements DefaultLifecycleObserver
{
	public final Lifecycle lifecycleOwner;
	public final PromoRepository promoRepository;
	public final Handler handler;
	public final j_2 updateRunnable;

	public final long updateDelayMs;
	public boolean updateScheduled;

	public PromoInfoUpdateTask(Lifecycle lifecycleOwner, PromoRepository promoRepository)
	{
		this.handler = new Handler(AbstractEncoder.ensureLooper());
		j_2 updateRunnable = new j_2(this, 18);
		this.updateRunnable = updateRunnable;
		// Equals 1000 ms.
		this.updateDelayMs = TimeUnit.SECONDS.toMillis(1);
		this.lifecycleOwner = lifecycleOwner;
		this.promoRepository = promoRepository;
		this.updateScheduled = false;

		// Registration comes last, because the lifecycle can call onStart at once when it is
		// already started, and that path reads the fields set above.
		lifecycleOwner.addObserver(this);
	}

	@Override
	public final void onCreate(LifecycleOwner owner)
	{
	}

	@Override
	public final void onResume(LifecycleOwner owner)
	{
	}

	@Override
	public final void onPause(LifecycleOwner owner)
	{
	}

	@Override
	public final void onDestroy(LifecycleOwner owner)
	{
	}

	@Override
	public final void onStart(LifecycleOwner owner)
	{
		scheduleUpdate();
	}

	@Override
	public final void onStop(LifecycleOwner owner)
	{
		cancelUpdate();
	}

	public final void scheduleUpdate()
	{
		// A run is posted only when d_2.h0() is true, none is pending, the state is STARTED or
		// RESUMED, and the repository reports that an update is due.
		if (d_2.h0()&&!updateScheduled && lifecycleOwner.getCurrentState().compareTo(Lifecycle.State.STARTED)>=0)
		{
			PromoRepository promoRepository = this.promoRepository;
			if (promoRepository.shouldUpdate())
			{
				Runnable updateRunnable = this.updateRunnable;
				Handler handler = this.handler;
				// Any earlier copy of the runnable is removed first, so at most one run is queued
				// on this handler.
				handler.removeCallbacks(updateRunnable);
				long delayMilliSec = updateDelayMs;
				handler.postDelayed(updateRunnable, delayMilliSec);
				this.updateScheduled = true;
			}
		}
	}

	public final void cancelUpdate()
	{
		if (updateScheduled)
		{
			handler.removeCallbacks(updateRunnable);
			updateScheduled = false;
		}
	}
}
