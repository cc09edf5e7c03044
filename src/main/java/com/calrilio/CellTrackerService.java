package com.calrilio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the tracking alarm. While tracking is enabled each start fetches one location;
 * LocationInfo ends the fetch once a good enough fix has been stored. Unchecking tracking cancels
 * no alarm, so a start with tracking disabled only stops the service.
 */
public class CellTrackerService extends Service
{
	private FusedLocationInfo mFusedLocationInfo = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Settings settings = new Settings();
		settings.Initialize(this);
		if(!settings.getEnabled())
		{
			stopSelf();
		}
		else if(mFusedLocationInfo == null)
		{
			// A fetch already running goes on; the next fix serves this start too.
			mFusedLocationInfo = new FusedLocationInfo(this);
			mFusedLocationInfo.FetchLocationInfo();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Closes the fetch's connection and stops the service.
	 */
	public void StopFetch()
	{
		if(mFusedLocationInfo != null)
		{
			mFusedLocationInfo.CloseConnection();
			mFusedLocationInfo = null;
		}
		stopSelf();
	}
}
