/*
 * Shared fixed values: feature switches, default alarm and gather intervals in milliseconds, and
 * limits on history size, history age and address lookups.
 */
package com.calrilio;

public class Constants {
	
	public static final int 	VERSION = 1; 
	public static final int 	VIEW_WITHOUT_AD = 4; 
	
	public static final boolean DEBUG_LOGS = false;
	
	public static final boolean ENABLE_TOAST = false;
	public static final int     AD_LIMIT = 1;
	/**
	 * 1,800,000 ms, the default for CellTrackerController's mFreq before settings are read.
	 */
	public static final int		ALARM_INTERVAL = (60*30) * 1000;	// 30 Mins
	public static final int		LOC_UPDATE_INTERVAL = 500; 		// 500 ms
	public static final int 	ADDRESS_UPDATE_LIMIT = 25;
	public static final int		GATHER_INTERVAL = (60*30) * 1000;	// 30 Mins
	public static final int 	MAX_HISTORY = 200;					// 200 Items	
	public static final int 	ACCURACY_LIMIT = 1000;		
	public static final int 	MAX_DAYS_IN_HISTORY = 30;			// Max 30 Days
	public static final boolean	DISABLE_APP_LINKS = false;

}
