/*
 * Broadcast receiver that acts only when tracking is enabled in settings: it re-arms the repeating
 * CellTrackerService alarm with a 10,000 ms first delay and reschedules the evening notification.
 * Its static StartCellTrackerService is also called from the activity.
 */
package com.calrilio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class CellTrackerController extends BroadcastReceiver{
	
	private Settings mSettings = new Settings();
	private int mFreq = Constants.ALARM_INTERVAL;

	public static boolean mServiceAfterBootComplete = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		mSettings.Initialize(context);
		mFreq = mSettings.getGatherFrequency();
			
		// Only a BOOT_COMPLETED action makes the boot flag true; any other action passes false.
		boolean bootCompleteReceiver = intent.getAction().equals("android.intent.action.BOOT_COMPLETED");
		
	    if(mSettings.getEnabled()) {
	    	StartCellTrackerService(context, mFreq, (1000*10), bootCompleteReceiver);
	    	CellTrackerActivity.SetNotifications(context, mSettings);
	    }
	}
	
	public static void StartCellTrackerService(Context context, int frequencyInMS, int firstGoOffTime, boolean bootcompleted) {
	
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, CellTrackerService.class);
		
		mServiceAfterBootComplete = bootcompleted;
		// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent, so each call replaces
		// the previous repeating alarm. ELAPSED_REALTIME timing is not affected by wall-clock
		// changes.
		PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + firstGoOffTime,
				frequencyInMS,
				pi);
	}
}
