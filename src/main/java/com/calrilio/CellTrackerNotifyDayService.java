/*
 * Short-lived service started by the daily alarm. It first tries to fill in missing addresses.
 * Then, if notifications are on and today has more than one stored location, it posts a
 * notification that reopens CellTrackerActivity with origin "1" and today's date, and finally
 * stops itself.
 */
package com.calrilio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.sql.Date;

public class CellTrackerNotifyDayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
		try
		{
			Settings settings = new Settings();
			
        	settings.Initialize(this);

    		try {
        		LocalLatLonSettings.AddAddressIfMissing(this);
    		} catch(Exception e) {}
    		
    		if(settings.getNotify()) {
    			// The count must be above one, so a day with a single location gets no
    			// notification.
    			if(LocalLatLonSettings.GetNumItemsOnDate(System.currentTimeMillis(), this) > 1) {
    				
    	        	Intent intent = new Intent(this, CellTrackerActivity.class);
    	    		intent.putExtra("origin", "1");
                    intent.putExtra("date", new Date(System.currentTimeMillis()));
    	    		
    	    	    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	    	    @SuppressWarnings("deprecation")
    				Notification notification = new Notification(R.drawable.icon, "Day's Track!", System.currentTimeMillis());
    	    	    // FLAG_CANCEL_CURRENT replaces any earlier pending intent so the date extra is
    	    	    // today's, and notify ID 0 replaces the previous day's notification.
    	    	    notification.setLatestEventInfo(this, "Cell Tracker", "Check out today's track!", PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    	    	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	    	    notificationManager.notify(0, notification); 
    			}
    		}
		} catch(Exception e) { }
		
		// Placed outside the try so the service stops even if the work above throws.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

}
