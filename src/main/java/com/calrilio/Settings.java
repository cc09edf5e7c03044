/*
 * Keeps app settings and state in plain fields and mirrors them to one private SharedPreferences
 * file. Initialize must run first: it saves the context and loads every key, supplying a default
 * for any key that is missing. Setters only change fields, and SaveSettings writes every field
 * back in one synchronous commit. Because all fields are written, a caller should call Initialize
 * again before changing a value, or its older snapshot replaces newer stored values. mContext is
 * static, so every instance saves through the context given to the most recent Initialize call.
 */
package com.calrilio;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
	/**
	 * Static, so it is shared by all instances. It stays null until some instance calls
	 * Initialize.
	 */
	private static Context mContext = null;

	private SharedPreferences mPrefs = null;
	//Settings values
	private int ifrequency = Constants.ALARM_INTERVAL;
	/**
	 * This initial value applies only until Initialize runs, which replaces it with the stored
	 * value or 30*60*1000 ms.
	 */
	private int igatherfreq = Constants.GATHER_INTERVAL;
	private int iadcount = 0;		//Number of times the ad is shown
	private boolean benabled = false;
	private boolean bnotify = false;
	private boolean bregistered = false;
	private boolean bsuccess = false;
	private boolean bservicefirsttime = false;
	private String slastlat = "";
	private String slastlon = "";
	private String slastacc = "";
	private String slasttime = "";
	private boolean bfirsttime = false;
	private boolean bapprated = false;
	private boolean bcallsmsviewed = false;
	private boolean bstreetlensviewed = false;
	private boolean bsohviewed = false;
	private boolean bttviewed = false;
	private boolean brctviewed = false;
	private long ltimemillis = 0;
	/**
	 * null means nothing has been recorded yet. setTimeLatLon appends entries separated by
	 * semicolons.
	 */
	private String stimelatlon = null;
	private boolean bis24hrformat = false;
	private int viewwithoutad = 0;				//keeps track of views without ads
	/**
	 * Until Initialize runs, the notification time is 21:00.
	 */
	private int ieveninghour = 21;
	private int ieveningmin = 0;

	public void Initialize(Context context)
	{
		mContext = context;
		mPrefs = mContext.getSharedPreferences("shriek_cell_tracker_new.db", Context.MODE_PRIVATE);
		ifrequency = mPrefs.getInt("ifrequency", 30*60*1000);
		igatherfreq = mPrefs.getInt("igatherfreq", 30*60*1000);
		iadcount = mPrefs.getInt("iadcount", 0);
		benabled = mPrefs.getBoolean("benabled", false);
		// A missing key turns notifications on, and the first-time flags below also default to
		// true.
		bnotify = mPrefs.getBoolean("bnotify", true);
		bsuccess = mPrefs.getBoolean("bsuccess", false);
		// The key ends in "17" while the field name does not. Initialize and SaveSettings use the
		// same key text, so any rename must change both.
		bservicefirsttime = mPrefs.getBoolean("bservicefirsttime17", true);
		slastlat = mPrefs.getString("slastlat", "");
		slastlon = mPrefs.getString("slastlon", "");
		slastacc = mPrefs.getString("slastacc", "");
		slasttime = mPrefs.getString("slasttime", "");
		bfirsttime = mPrefs.getBoolean("bfirsttime17", true);
		bapprated = mPrefs.getBoolean("bapprated", false);
		bcallsmsviewed = mPrefs.getBoolean("bcallsmsviewed", false);
		bstreetlensviewed = mPrefs.getBoolean("bstreetlensviewed", false);
		bsohviewed = mPrefs.getBoolean("bsohviewed", false);
		bttviewed = mPrefs.getBoolean("bttviewed", false);
		brctviewed = mPrefs.getBoolean("brctviewed", false);
		bregistered = mPrefs.getBoolean("bregistered", false);
		bis24hrformat = mPrefs.getBoolean("bis24hrformat", false); //default: 12hr format
		ltimemillis = mPrefs.getLong("ltimemillis", 0);
		stimelatlon = mPrefs.getString("stimelatlon", null);
		ieveninghour = mPrefs.getInt("ieveninghour", 21);
		ieveningmin = mPrefs.getInt("ieveningmin", 0);
		viewwithoutad = mPrefs.getInt("viewwithoutad", 0);
	}

	public void SaveSettings()
	{
		// The preferences are fetched again through the static context. If Initialize has never
		// run on any instance, mContext is null and this throws NullPointerException.
		mPrefs = mContext.getSharedPreferences("shriek_cell_tracker_new.db", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putInt("ifrequency", ifrequency);
		ed.putInt("igatherfreq", igatherfreq);
		ed.putInt("iadcount", iadcount);
		ed.putBoolean("benabled", benabled);
		ed.putBoolean("bnotify", bnotify);
		ed.putBoolean("bsuccess", bsuccess);
		ed.putBoolean("bservicefirsttime17", bservicefirsttime);
		ed.putString("slastlat", slastlat);
		ed.putString("slastlon", slastlon);
		ed.putString("slastacc", slastacc);
		ed.putString("slasttime", slasttime);
		ed.putBoolean("bfirsttime17", bfirsttime);
		ed.putBoolean("bapprated", bapprated);
		ed.putBoolean("bcallsmsviewed", bcallsmsviewed);
		ed.putBoolean("bstreetlensviewed", bstreetlensviewed);
		ed.putBoolean("bsohviewed", bsohviewed);
		ed.putBoolean("bttviewed", bttviewed);
		ed.putBoolean("brctviewed", brctviewed);
		ed.putBoolean("bregistered", bregistered);
		ed.putBoolean("bis24hrformat", bis24hrformat);
		ed.putLong("ltimemillis", ltimemillis);
		ed.putString("stimelatlon", stimelatlon);
		ed.putInt("ieveninghour", ieveninghour);
		ed.putInt("ieveningmin", ieveningmin);
		ed.putInt("viewwithoutad", viewwithoutad);
		ed.commit();
	}

	public void setFrequency(int frequency){
		ifrequency = frequency;
	}
	public void setGatherFrequency(int frequency){
		igatherfreq = frequency;
	}
	public void setAdCount(int count){
		iadcount = count;
	}
	public void setEnabled(boolean value){
		benabled = value;
	}
	public void setNotify(boolean value){
		bnotify = value;
	}
	public void setURLCallSuccess(boolean value){
		bsuccess = value;
	}
	public void setServiceRunningFirstTime(boolean value){
		bservicefirsttime = value;
	}
	public void setActivityRunningFirstTime(boolean value){
		bfirsttime = value;
	}
	public void setAppRated(boolean value){
		bapprated = value;
	}
	public void setCallSMSAppVisited(boolean value){
		bcallsmsviewed = value;
	}
	public void setStreetLensViewed(boolean value){
		bstreetlensviewed = value;
	}
	public void setSOHAppVisited(boolean value){
		bsohviewed = value;
	}
	public void setTTAppVisited(boolean value){
		bttviewed = value;
	}
	public void setRemoteCTAppVisited(boolean value){
		brctviewed = value;
	}
	public void setRegistered(boolean value){
		bregistered = value;
	}
	public void setLastLatitude(Double value){
		try{
			// A null Double fails when it is unboxed, and the exception is caught, so the previous
			// latitude is kept.
			slastlat = Double.toString(value);
		} catch (Exception e) {}
	}
	public void setLastLongitude(Double value){
		try{
			slastlon = Double.toString(value);
		} catch (Exception e) {}
	}
	public void setLastAccuracy(float value){
		try{
			// The float is widened to double before it is turned into text, so 12.5f is stored as
			// "12.5".
			slastacc = Double.toString(value);
		} catch (Exception e) {}
	}
	public void setLastTime(String value){
		slasttime = value;
	}
	public void setTimeMillis(long value){
		ltimemillis = value;
	}
	public void setTimeLatLon(String time_lat_lon){
		//init
		if(stimelatlon == null || stimelatlon.length() < 2)
		{
			// Storage starts over when the value is null or shorter than two characters. A stored
			// "x" is replaced instead of having text appended to it.
			stimelatlon = time_lat_lon;
		}
		else if(stimelatlon.length() < 1500)//append only while the stored string is shorter than 1500 characters
		{
			// Entries are added only while the stored text is under 1500 characters. A string of
			// 1499 still gets the next entry appended, which can take it past 1500, and later
			// entries are then dropped without notice.
			stimelatlon += (";" + time_lat_lon);
		}
	}
	public void clearTimeLatLon(){
		stimelatlon = null;
	}
	
	public int getFrequency(){
		return ifrequency;
	}
	public int getGatherFrequency(){
		return igatherfreq;
	}
	public int getAdCount(){
		return iadcount;
	}
	public boolean getEnabled(){
		return benabled;
	}
	public boolean getNotify(){
		return bnotify;
	}
	public boolean getRegistered(){
		return bregistered;
	}
	public boolean getURLCallSuccess(){
		return bsuccess;
	}
	public boolean getServiceRunningFirstTime(){
		return bservicefirsttime;
	}
	public boolean getActivityRunningFirstTime(){
		return bfirsttime;
	}
	public boolean getAppRated(){
		return bapprated;
	}
	public boolean getCallSMSAppVisited(){
		return bcallsmsviewed;
	}
	public boolean getStreetLensViewed(){
		return bstreetlensviewed;
	}
	public boolean getSOHAppVisited(){
		return bsohviewed;
	}
	public boolean getTTAppVisited(){
		return bttviewed;
	}
	public boolean getRemoteCTAppVisited(){
		return brctviewed;
	}
	public Double getLastLatitude(){
		try{
			// The default empty string fails to parse, and the exception is caught, so it yields
			// 0.0.
			if(slastlat != null) return Double.valueOf(slastlat);
		} catch(Exception e){}
		return 0.0;
	}
	public Double getLastLongitude(){
		try{
			if(slastlat != null) return Double.valueOf(slastlon);
		} catch(Exception e){}
		return 0.0;
	}
	public float getLastAccuracy(){
		try{
			// The stored text is parsed as a double and narrowed to float. An empty or unparsable
			// value returns 0.0F.
			if(slastacc != null) return Double.valueOf(slastacc).floatValue();
		} catch(Exception e){}
		return 0.0F;
	}
	public String getLastTime(){
		return slasttime;
	}
	public long getTimeMillis(){
		return ltimemillis;
	}
	public String getTimeLatLon(){ 
		return stimelatlon;
	}
	
	public void setNotificationTime(int eve_hour, int eve_min){
		// There is no range check. The caller here passes TimePicker values, which are hours 0 to
		// 23 and minutes 0 to 59.
		ieveninghour = eve_hour;
		ieveningmin = eve_min;
	}
	public int getEveningHourNotificationTime(){
		return ieveninghour;
	}
	public int getEveningMinNotificationTime(){
		return ieveningmin;
	}
	
	public boolean is24hrFormat(){
		return bis24hrformat;
	}
	public void Set24Format(boolean val){
		bis24hrformat = val;
	}
	
	public void incrementViewWithoutAd(){
		// The count changes only in memory and is stored only when SaveSettings runs.
		viewwithoutad++;
	}
	public int getViewWithoutAd(){
		return viewwithoutad;
	}
	public void clearViewWithoutAd(){
		viewwithoutad = 0;
	}
}
