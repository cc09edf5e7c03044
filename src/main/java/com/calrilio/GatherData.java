package com.calrilio;

import android.content.Context;
import android.text.format.DateFormat;

import java.sql.Date;

/**
 * Builds a "time,lat,lon,accuracy" record, keeps it when the position has moved enough, then
 * appends it to the stored history.
 */
public class GatherData 
{
    private static Context mContext = null;
    public static void GatherDataAndUpload(Context context, boolean forceUpload, Double lat, Double lon, float accuracy, Settings settings, int netType)
    {
    	// Must be set before HasLocationChanged, which passes it to ReplaceLastLocationDetails.
    	mContext = context;
    	
    	// get current time
    	String time = getTime();
    	
    	// For example, "dd-MM-yy-kk:mm:ss,12.5,77.25,30.0".
    	String time_lat_lon = time+",";
		time_lat_lon += Double.toString(lat) + ",";
		time_lat_lon += Double.toString(lon)+ ",";
		time_lat_lon += accuracy;
		
    	// Initialized before the last stored latitude, longitude, accuracy and time are read.
    	settings.Initialize(context);
    	if(true == HasLocationChanged(time_lat_lon, lat, lon,accuracy, settings.getLastLatitude(), settings.getLastLongitude(), settings.getLastAccuracy(),time, settings.getLastTime(), settings))
    	{
			// as lat and lon have changed from what we have stored so far, we can update it
			UpdateSettingsLocation(time_lat_lon, lat, lon, accuracy, time, settings);
    	}

		if(true == ShouldUpdateData(settings, context))
		{
			UploadInfo(settings,context, netType);
		}


        settings.SaveSettings();
    }

    private static void UpdateSettingsLocation(String time_lat_lon, Double lat, Double lon, float accuracy, String time, Settings settings)
    {
		if(true == settings.getServiceRunningFirstTime())
		{
		    // Only when App is installed on phone
		    // clear the data in the settings file
		    settings.clearTimeLatLon();
		}

   		settings.setTimeLatLon(time_lat_lon);
		settings.setLastLatitude(lat);
		settings.setLastLongitude(lon);
		settings.setLastAccuracy(accuracy);
		settings.setLastTime(time);
    	
    	settings.SaveSettings();
    }
    
    /**
     * Appends the pending record and then clears it, so each record is appended only once.
     */
    private static void UploadInfo(Settings settings, Context context, int netType)
    {
    	LocalLatLonSettings.AppendLocationDetails(settings.getTimeLatLon(), context);
 		settings.setURLCallSuccess(true);
 		//clear the older var (lat lang address)
 		settings.clearTimeLatLon();
    }
   
    private static String getTime()
    {
    	String time = null;
    	long dtMili = new Date(System.currentTimeMillis()).getTime();
        // In this pattern "kk" is the hour from 1 to 24.
        CharSequence sysTime = DateFormat.format("dd-MM-yy-kk:mm:ss", dtMili);
     
    	if(null != sysTime)
    	{
    	    time = sysTime.toString();
    	}
    	return time;
    }

    /**
     * Returns true when the new record should be kept: no usable last time, a new date, or a move
     * beyond the thresholds below. Identical coordinates return false. If the last fix was worse
     * than 50 m and the new one lies inside it with better accuracy, the stored entry is replaced
     * in place and false is returned.
     */
    private static boolean HasLocationChanged(String TimeLatLon, Double lat, Double lon, float accuracy, Double lat_last, Double lon_last, float accuracy_last, String time, String time_last, Settings settings)
    {
    	boolean result = false;
    	try
    	{
    		//is the date same
    		if((time_last == null) || (time_last.length() < 2) || (false == MapViewDemoOld.isSameDateString(time_last, time)))
    		{
        		return true;
    		}
    	}
    	catch(Exception e)
    	{
    		// After an exception only a null last time forces true; otherwise the distance checks
    		// still run.
    		if(time_last == null)
    		{
    			//no need to do any more processing
    			return true;
    		}
    	}
    	
    	if((0 == Double.compare(lat, lat_last)) && (0 == Double.compare(lon, lon_last)))
        { 
    		return false;
    	}
    	else
    	{
    		double distance = GetDistance(lat, lon, lat_last, lon_last);
    		if((accuracy_last > 50) && (distance < accuracy_last) && (accuracy < accuracy_last))
        	{
    			// if you are very near and accuracy is improving, replace the stored values with the current one
        		//just update the previously stored location
    			LocalLatLonSettings.ReplaceLastLocationDetails(TimeLatLon, mContext);
    			
        		settings.setLastAccuracy(accuracy);
            	settings.setLastTime(time);
            	settings.setLastLatitude(lat);
            	settings.setLastLongitude(lon);
            	settings.SaveSettings();
            	result = false;
        	}
            else if(distance < (accuracy_last/2))
            {
            	//you are very near to last known location, do not set results
    		}
            else if((lat > (lat_last - 0.0005)) && (lat < (lat_last + 0.0005)) 
                  &&(lon > (lon_last - 0.0005)) && (lon < (lon_last + 0.0005)))
            {
            	//you are very near to last known location, do not set results
            }
            else
            {
            	result = true;
            }
    	}
        return result;
    }

    /**
     * A flat approximation: the Euclidean distance in degrees divided by degrees per meter, with
     * no longitude scaling. A latitude difference of 0.0009 alone gives about 100 m, and the
     * 0.0005 box used above is about 56 m.
     */
    private static double GetDistance(double x1, double y1, double x2, double y2)
    {
    	// degrees per meter
    	double rad = 8.998719243599958e-06;
    	double distance = 0;
    	double delx = x1-x2;
    	double dely = y1-y2;
    	distance = Math.sqrt(Math.pow(delx,2)+Math.pow(dely,2));
    	distance = distance/rad;
    	return distance;
    }

    /**
     * An upload is needed when a pending record of at least 2 characters exists. The current time
     * is saved along with it.
     */
    private static boolean ShouldUpdateData(Settings settings, Context context)
    {
    	boolean isUploadRequired = false;
 		
    	String TimeLatLon = settings.getTimeLatLon();
 		if((null != TimeLatLon) && (TimeLatLon.length() >= 2))
 		{
 		    // update with current time
 		    long currentTimeMili = System.currentTimeMillis();
 		    settings.setTimeMillis(currentTimeMili);
 		    settings.SaveSettings();
 		    isUploadRequired = true;
 		}
 		return isUploadRequired;
    }
}
