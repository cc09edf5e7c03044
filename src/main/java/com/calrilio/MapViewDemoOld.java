/*
 * Shows stored location fixes on a map and lets the user filter them by day through a spinner.
 * onCreate fills the spinner with the distinct days found in the stored entries. It then reads
 * intent extras to choose one of two modes: a single highlighted "green" point, or one chosen
 * date. The spinner's selection listener sets mIsHeading, mDate and the running sums, then calls
 * DisplayItemsOnMap, which reads those fields to decide what to draw and where to centre.
 * onBackPressed reads mShowApps and mTimedOut; mTimedOut is set on the UI thread 6.5 seconds after
 * onStart.
 */
package com.calrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MapViewDemoOld extends MapActivity{
	
	/**
	 * Settings prompt shown when no entries exist and no location provider is enabled; its button
	 * handlers dismiss it through this field.
	 */
	AlertDialog mADSettings = null;
	
	Context mContext = null;
	Activity mActivity = null;
	AlertDialog adExit = null;
	private String [] array_spinner;
	private String [] array_spinner_time;
	/**
	 * Green-point data comes from the intent extras when "heading" is false, and is drawn with its
	 * own marker.
	 */
	String mGreenTime = null, mGreenAddress = null;
	int mGreenLat = 0, mGreenLon = 0;
	boolean mIsGreen = false;
	boolean mShowApps = false;
	
	/**
	 * True while a single day is being shown; DisplayItemsOnMap then skips entries whose date
	 * differs from mDate.
	 */
	boolean mIsHeading = false;
	Date mDate = null;
	int mLastHeadingLat = 0;
	int mLastHeadingLon = 0;
	/**
	 * Coordinate sums in microdegrees, kept as long so that adding many int values cannot
	 * overflow; divided by mLatLonCount to centre the map.
	 */
	long mLastHeadingLatSum = 0;
	long mLastHeadingLonSum = 0;
	int mLatLonCount = 0;
	
	/**
	 * Together with mShowApps, decides in onBackPressed whether the other-apps screen is offered
	 * instead of finishing straight away.
	 */
	private boolean mTimedOut = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mIsHeading = false;
		mActivity = this;
		mShowApps = false;
		mTimedOut = false;		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view_old);
		utils.AddAdView(mActivity);
		// The spinner must be filled before SetSpinnerSelectDate runs, because that method
		// searches array_spinner_time.
		SetDatesInSpinner();
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) 
        {
        	// A missing "heading" extra reads as false, so any extras bundle without it opens
        	// green-point mode.
        	mIsHeading = extras.getBoolean("heading");
        	if(mIsHeading == false)
        	{
        		mTimedOut = true;
        		mShowApps = true;
        		mIsGreen = true;
        		mGreenTime = extras.getString("time");
        		mGreenAddress = extras.getString("address");
        		// Latitude and longitude arrive as strings of integer microdegrees and are passed
        		// unchanged to GeoPoint, so a decimal string such as "12.5" makes parseInt throw.
        		mGreenLat = Integer.parseInt(extras.getString("latitude"));
        		mGreenLon = Integer.parseInt(extras.getString("longitude"));
        	}
        	else
        	{
        		mIsGreen = false;
        		mIsHeading = true;
        		mDate = (Date) extras.get("date");
        		mLastHeadingLatSum = 0;
        		mLastHeadingLonSum = 0;
        		mLatLonCount = 0;
        	}
        }
        else
        {
    		mIsGreen = false;
        }
        
        if(mIsHeading)
        {
        	// Moves the spinner to the day matching mDate, so that day is shown instead of "All".
        	SetSpinnerSelectDate(mDate);
        }
   
	}
	
	protected void onStart() 
    {
		super.onStart();
		try
		{
			AppBrain.initApp(this);				
			
			// Background timer: after 6500 ms it sets mTimedOut on the UI thread, so a back press
			// after that delay can offer the other-apps screen. Exceptions are caught and dropped,
			// so an interrupted sleep only leaves the flag unset.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(6500);
						MapViewDemoOld.this.runOnUiThread(new Runnable() {
			                public void run() {
			                	try {
			                		mTimedOut = true;
			        			}
			        			catch(Exception e)
			        			{
			        				
			        			}
			                }
			            });
					} catch (Exception e) { }
				}
			}).start();		
		}
		catch(Exception e){}
    }
	
	@Override
	protected boolean isRouteDisplayed() 
	{
		return false;
	}
	
	/**
	 * Rebuilds every overlay from the stored entries. In "All" mode all earlier points get clock
	 * icons and the newest gets a marker. In day mode only that day's points are drawn, and the
	 * map is centred on their average. When no entries exist, it either prompts for location
	 * settings or starts collection.
	 */
	private void DisplayItemsOnMap(boolean fromSpinner)
	{
		Double cur_lat = 0.0;
		Double cur_long = 0.0;
		String cur_time_and_accuracy = null;
		String address = null;
		// Fixed capacity of 200 points; in "All" mode the slot is the entry index i, and in day
		// mode it is the count of matches so far.
		int latList[] = new int[200];
		int longList[] = new int[200];
		
		// Reset on every redraw so the centring average covers only the entries matched in this
		// pass.
		mLastHeadingLatSum = 0;
		mLastHeadingLonSum = 0;
		mLatLonCount = 0;
		
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		// Reloads the stored entries so that GetNumItems and GetInfoAtIndex below reflect current
		// data.
		LocalLatLonSettings.FetchLocationDetails(this);
		
		List<Overlay> mapOverlays = mapView.getOverlays();
		// Clearing first stops a redraw from stacking new overlays on top of the previous
		// selection's.
		mapOverlays.clear();
		Drawable drawable2 = this.getResources().getDrawable(R.drawable.clock);
		OverlayDemo itemizedoverlay = new OverlayDemo(drawable2, this);
		int numItems = LocalLatLonSettings.GetNumItems();
		int latlonIndex = 0;
		
		if(numItems != 0)
		{
			for (int i=0; i< numItems; ++i)
			{
				/*Only the latest 100 entries are shown in the "All" view*/
				if(i == 0 && numItems > 100)
				{
					if(mIsHeading == false && mIsGreen == false)
					{
						// Jumping the loop index keeps only the last 100 entries: with 250 stored,
						// i starts at 150. Day mode and green mode still scan every entry.
						i = numItems-100;
					}
				}
				
				// mShowApps is set once more than 3 entries exist, making a later back press
				// eligible for the other-apps or interstitial path.
				if(numItems > 3)
				{
					mShowApps = true;
				}
				String infoAtIndex = LocalLatLonSettings.GetInfoAtIndex(i);
				Double latitude = 0.0;
				Double longitude = 0.0;
				float accuracy = 0;
				String time = null;
				if(infoAtIndex != null)
				{
					String eachEntry [] = infoAtIndex.split(",");
					// Entries read as "time,lat,lon,accuracy". The cases fall through on purpose,
					// so a 4-field entry fills all four values, while a 2-field entry fills only
					// time and latitude, leaving longitude at 0.0.
					switch (eachEntry.length)
					{
					case 4:		if(eachEntry[3] != null)
								{
									accuracy = (float) Double.parseDouble(eachEntry[3]);
								}
					case 3:		if(eachEntry[2] != null)
								{
									longitude = Double.parseDouble(eachEntry[2]);
								}
					case 2:		if(eachEntry[1] != null)
								{
									latitude = Double.parseDouble(eachEntry[1]);
								}
					case 1:		if(eachEntry[0] != null)
								{
									time = eachEntry[0];
								}
								
					}
					if(mIsHeading)
					{
						// isSameDate reads the time as day-month-two-digit-year. Entries from
						// other days are skipped before their address is read or their coordinates
						// stored.
						if(!isSameDate(mDate, time))
						{
							continue;
						}
					}
					
					address = LocalLatLonSettings.GetAddressAtIndex(i);
					
					if(mIsHeading)
					{
						latList[latlonIndex] = (int) (latitude * 1.0E6);
						longList[latlonIndex] = (int) (longitude * 1.0E6);
						latlonIndex++;
					}
					else
					{
						latList[i] = (int) (latitude * 1.0E6);
						longList[i] = (int) (longitude * 1.0E6);
					}
					// The newest entry is held back as the current position and drawn later with
					// its own marker; every other entry goes into the clock overlay.
					if(i == numItems-1)
					{
						cur_lat = latitude;
						cur_long = longitude;
						cur_time_and_accuracy = (time +"-"+accuracy);
					}
					else
					{
						GeoPoint point2 = new GeoPoint((int) (latitude * 1.0E6),(int) (longitude * 1.0E6));
						OverlayItem overlayitem2 = new OverlayItem(point2, address, time);
						itemizedoverlay.addOverlay(overlayitem2);
						mapOverlays.add(itemizedoverlay);
					}
					// In day mode the current position moves to each matching entry in turn, so it
					// ends on the last match of that day.
					if(mIsHeading)
					{
						cur_lat = latitude;
						cur_long = longitude;
						cur_time_and_accuracy = (time +"-"+accuracy);
						
						/*Calculate this for centering map to middle of all the icons*/
						mLastHeadingLat = (int) (latitude * 1.0E6);
						mLastHeadingLon = (int) (longitude * 1.0E6);
						mLastHeadingLatSum += mLastHeadingLat;
						mLastHeadingLonSum += mLastHeadingLon;
						mLatLonCount++;
					}
				}
			}
		}
		// latlonIndex and mLatLonCount both advance only in day mode and only for matching
		// entries, so a nonzero latlonIndex means the division below has a nonzero divisor.
		if(mIsHeading && latlonIndex != 0)
		{
			Drawable drawable = this.getResources().getDrawable(R.drawable.clock);
			OverlayDemo itemizedoverlay3 = new OverlayDemo(drawable, this);
			if(cur_lat != 0 || cur_long != 0)
			{
				GeoPoint point2 = new GeoPoint((int) (cur_lat*1.0E6),
						(int) (cur_long*1.0E6));
				OverlayItem overlayitem2 = new OverlayItem(point2, address, cur_time_and_accuracy);
				itemizedoverlay3.addOverlay(overlayitem2);
			}
			mapOverlays.add(itemizedoverlay3);
			
			
			// Centre is the mean of the day's points. For example, latitudes 12.5 and 12.7 give
			// 12500000 and 12700000 microdegrees, and the mean is 12600000.
			GeoPoint point2 = new GeoPoint((int) (mLastHeadingLatSum/mLatLonCount),(int) (mLastHeadingLonSum/mLatLonCount));
			itemizedoverlay3.setLocations(latList, longList, latlonIndex);
			MapController mc = ((MapView)findViewById(R.id.mapview)).getController();
			// Selections from the spinner zoom to 16; any other caller gets 14.
			if(fromSpinner == true)
			{
				mc.setZoom(16);
			}
			else
			{
				mc.setZoom(14);
			}
			mc.setCenter(point2);			
		}
		else if(numItems != 0)
		{
			// A current position of exactly (0, 0) counts as "no position", so nothing is drawn
			// and the map is not moved.
			if(cur_lat != 0 || cur_long != 0)
			{
				Drawable drawable = this.getResources().getDrawable(R.drawable.marker);
				OverlayDemo itemizedoverlay3 = new OverlayDemo(drawable, this);
				GeoPoint point2 = new GeoPoint((int) (cur_lat*1.0E6),
						(int) (cur_long*1.0E6));
				OverlayItem overlayitem2 = new OverlayItem(point2, address, cur_time_and_accuracy);
				itemizedoverlay3.addOverlay(overlayitem2);
				mapOverlays.add(itemizedoverlay3);
				
				if(mIsGreen)
				{
					Drawable drawable3 = this.getResources().getDrawable(R.drawable.green_marker);
					OverlayDemo itemizedoverlay4 = new OverlayDemo(drawable3, this);
					GeoPoint point3 = new GeoPoint(mGreenLat,mGreenLon);
					OverlayItem overlayitem3 = new OverlayItem(point3, mGreenAddress, mGreenTime);
					itemizedoverlay4.addOverlay(overlayitem3);
					mapOverlays.add(itemizedoverlay4);
					// The lists are indexed by entry position in this mode, so numItems is passed
					// as the count; slots skipped by the 100-entry limit keep their zero values.
					itemizedoverlay3.setLocations(latList, longList, numItems);
					MapController mc = ((MapView)findViewById(R.id.mapview)).getController();
					mc.setZoom(17);
					mc.setCenter(point3);
				}
				else
				{
					itemizedoverlay3.setLocations(latList, longList, numItems);
					MapController mc = ((MapView)findViewById(R.id.mapview)).getController();
					mc.setZoom(17);
					mc.setCenter(point2);
				}
				
				Toast.makeText(this, "Tap on the icons to know the time of visit!", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		// With no stored entries, the user is only sent to location settings when neither GPS nor
		// network location is enabled; otherwise collection is simply started.
		if(numItems == 0 && !isLocationSettingsEnabled(this))
		{
			mADSettings = new AlertDialog.Builder(this)
			.setTitle("Change Location settings?")
			.setMessage("\nLocation info could not be fetched. Please enable Settings->Location>'Use Wireless Networks' for this app to read location info of the device.\n")
			.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					mADSettings.dismiss();
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			         	startActivity(intent);
			         	// The activity finishes after the settings screen opens, so the map is
			         	// rebuilt from scratch when the user comes back.
			         	finish();
				}
			})
			.setNeutralButton("Not now", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					mADSettings.dismiss();
					finish();
				}
			})
			.setCancelable(false)
			.show();
		}
		
		else if(numItems == 0)
		{
			Toast.makeText(this, "Location details not available yet. View again after a while!", Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {
				public void run() {
					// GATHER_INTERVAL is the half-hour interval named in the help text. The call runs on
					// a worker thread to stay off the UI thread.
					CellTrackerController.StartCellTrackerService(mContext, Constants.GATHER_INTERVAL, 0, false);
				}
			}).start();
		}
	}
	
	/**
	 * Fills the spinner with "All" followed by distinct days, scanning from the last stored entry
	 * to the first. A new label is added whenever an entry's date differs from the most recently
	 * added day. At most 30 labels, "All" included, are kept. The raw time strings are kept in a
	 * parallel array for the selection listener.
	 */
	private void SetDatesInSpinner()
	{
		Spinner s = (Spinner) findViewById(R.id.layers_spinner);
		String [] array_spinner_local = new String[30];
		String [] array_spinner_time_local = new String[30];
		for(int i=0; i<30; ++i)
		{
			array_spinner_local[i] = null;
			array_spinner_time_local[i] = null;
		}
		LocalLatLonSettings.FetchLocationDetails(this);
		String curTime = null;
		int dayCount = 0;
		array_spinner_local[dayCount] = "All";
		array_spinner_time_local[dayCount] = "All";
		dayCount++;
		int numItems = LocalLatLonSettings.GetNumItems();
		if(numItems != 0)
		{
			for(int i=numItems-1; i>=0; --i)
			{
				String infoAtIndex = LocalLatLonSettings.GetInfoAtIndex(i);
				String time = null;
				if(infoAtIndex != null)
				{
					String eachEntry [] = infoAtIndex.split(",");
					switch (eachEntry.length)
					{
					case 4:
					case 3:
					case 2:
					case 1:		if(eachEntry[0] != null)
								{
									time = eachEntry[0];
								}
					}
					
					if(curTime == null)
					{
						curTime = time;
						// The label shown comes from ItemBO.ConvertToString, while the raw time
						// string is kept in the parallel array at the same index, so the listener
						// can parse it back into a date.
						array_spinner_local[dayCount] = ItemBO.ConvertToString(curTime);
						array_spinner_time_local[dayCount] = curTime;
						dayCount++;
					}
					else if(!isSameDateString(curTime, time))
					{
						curTime = time;
						array_spinner_local[dayCount] = ItemBO.ConvertToString(curTime);
						array_spinner_time_local[dayCount] = curTime;
						dayCount++;
					}
					
					// 30 matches the size of the local arrays; one more label would index past
					// their end.
					if(dayCount >= 30)
					{
						break;
					}
				}
			}
			
			
		}
		// Copies only the filled slots, so the adapter never holds null rows.
		array_spinner = new String [dayCount];
		array_spinner_time = new String[dayCount];
		for(int i=0; i<dayCount;++i)
		{
			array_spinner[i] = array_spinner_local[i];
			array_spinner_time[i] = array_spinner_time_local[i];
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item, array_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(adapter);
		s.setSelection(0);
		s.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 
		{

		        @Override
		        public void onItemSelected(AdapterView<?> parent,
		                        View view, int position, long id)  
		        {
		        	// For ArrayAdapter rows the id equals the position, so id 0 is the "All" row.
		        	if(id == 0)
		        	{
		        		mIsHeading = false;
		        	}
		        	else
		        	{
		        		mIsGreen = false;
		        		mIsHeading = true;
		        		// The raw time "dd-mm-yy..." is split on '-' and rebuilt as "mm/dd/20yy"
		        		// for the Date string constructor; for example, "05-03-12" becomes
		        		// "03/05/2012".
		        		String strDate [] = array_spinner_time[(int) id].split("-");
		        		String year = "20"+strDate[2];
		        		String month = strDate[1];
		        		String date = strDate[0];
		        		mDate = new Date(month+"/"+date+"/"+year);
		        		mLastHeadingLatSum = 0;
		        		mLastHeadingLonSum = 0;
		        		mLatLonCount = 0;
		        	}
		        	DisplayItemsOnMap(true);
		        }

		        @Override
		        public void onNothingSelected(AdapterView<?> parent) 
		        {

		        }
		});
	}
	
	private void SetSpinnerSelectDate(Date date)
	{
		// Starts at 1 to skip "All". When several rows match, the last matching row ends up
		// selected.
		for(int i=1;i<array_spinner_time.length;++i)
		{
			if(isSameDate(date, array_spinner_time[i]))
			{
				Spinner s = (Spinner) findViewById(R.id.layers_spinner);
				s.setSelection(i);
			}
		}
	}
	
	/**
	 * True when the Calendar date of date equals the day, month and two-digit year at the start of
	 * newtime. Calendar months count from 0, hence the +1. Example: 5 March 2012 against
	 * "05-03-12" gives 5, 3 and 2012 on both sides. A null on either side returns false.
	 */
	public static boolean isSameDate(Date date, String newtime)
	{
		boolean ret = false;
		if(date != null && newtime != null)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			String newdate [] = newtime.split("-");
			String year = "20"+newdate[2];
			int calDate = cal.get(Calendar.DATE);
			int calMonth = cal.get(Calendar.MONTH)+1;
			int calYear = cal.get(Calendar.YEAR);
			
			if(calDate == Integer.parseInt(newdate[0]) && calMonth == Integer.parseInt(newdate[1])
					&& calYear == Integer.parseInt(year))
			{				
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Compares the first three '-' separated numeric fields of two time strings, so "05-03-12" and
	 * "5-3-12" count as the same day. A null on either side returns false.
	 */
	public static boolean isSameDateString(String oldtime, String newtime)
	{
		boolean ret = false;
		if(oldtime != null && newtime != null)
		{
			String eachEntry [] = oldtime.split("-");
			String eachEntryNew [] = newtime.split("-");
			
			if(Integer.parseInt(eachEntry[0]) == Integer.parseInt(eachEntryNew[0])
					&& Integer.parseInt(eachEntry[1]) == Integer.parseInt(eachEntryNew[1])
					&& Integer.parseInt(eachEntry[2]) == Integer.parseInt(eachEntryNew[2]))
			{
				ret = true;
			}
		}
		return ret;
	}
	
	@Override
	public void onBackPressed()
	{
		// The other-apps screen is offered only when there is data to show and the 6.5 s timer has
		// fired; if it throws, the activity just finishes.
		if(mShowApps && mTimedOut)
		{
			try{
				AppRater.show_other_apps(mContext, mActivity);
			}
			catch(Exception e)
			{
				finish();
			}
			mShowApps = false;
			mTimedOut = false;
		}
		else if(mShowApps)
		{
			Settings settings = new Settings();
			settings.Initialize(this);
			// Counts back presses without an ad in stored settings. Once the stored count exceeds
			// 4, an interstitial is shown and the count is cleared; otherwise it is incremented.
			// Either way the settings are saved before finishing.
			if(settings.getViewWithoutAd() > 4)
			{
				AppBrain.getAds().showInterstitial(this);
				settings.clearViewWithoutAd();
			}
			else
			{
				settings.incrementViewWithoutAd();
			}
			
			settings.SaveSettings();
			
			finish();
		}
		else
		{
			finish();
		}
		// Both flags are cleared on every path, so a second back press while the activity is still
		// open goes straight to finish.
		mShowApps = false;
		mTimedOut = false;
	}
	
	/**
	 * Returns true if either the GPS or the network provider is enabled. Only providers in the
	 * enabled list are checked, and any exception leaves both flags false.
	 */
	public static boolean isLocationSettingsEnabled (Context context) 
	{
		boolean isGPSEnabled = false;
		boolean isNetworkEnabled = false;
	    
    	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    	List<String> providers = null;
    	try
    	{		    	
	    	providers = locationManager.getProviders( true );
	    	for (String curProvider: providers)
	    	{
	    		if( curProvider.equals( LocationManager.GPS_PROVIDER )) 
	    		{			
	    			isGPSEnabled = locationManager.isProviderEnabled( curProvider );
			}
			else if(curProvider.equals(LocationManager.NETWORK_PROVIDER))
			{				
				isNetworkEnabled = locationManager.isProviderEnabled( curProvider );
			}
	    	}
    	}
    	catch (Exception e)
    	{
    		
    	}
    	return isGPSEnabled || isNetworkEnabled; 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		
	        // Help and Clear are in group 1, which onPrepareOptionsMenu makes visible each time
	        // the menu opens; Export is in group 2.
	        menu.add(1, R.id.help,  0, "Help"  ).setIcon(android.R.drawable.ic_menu_help);
	        menu.add(1, R.id.clear, 0, "Clear Data" ).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	        menu.add(2, R.id.export, 0, "Export").setIcon(android.R.drawable.ic_menu_share);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{	   
		menu.setGroupVisible(1, true);
	    return true;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = true;	    
	    switch (item.getItemId()) {
			// Help dialog: the E-Mail button opens a chooser for a send intent with a fixed
			// recipient and subject.
			case R.id.help:
				adExit = new AlertDialog.Builder(this)
						.setTitle("Help!")
						.setMessage("The 'Cell Tracker' app tracks the location the cell has visited. The app fetches locaton info every half an hour. The app works even when the GPS is switched off and hence the impact on battery is minimal. The location visited are displayed on Google Map inside the app itself. No information is sent from the app to anywhere outside the app and hence the information is safe.\n\nIf you have any issues or grieviences about the app please drop us a mail at support@vendor.example. We will be happy to hear from you!\n\nThank you!\n")
						.setNeutralButton("OK", new DialogInterface.OnClickListener() 
							{				
								public void onClick(DialogInterface dialog, int which) {
									adExit.dismiss();
								}
							})
						.setPositiveButton("E-Mail", new DialogInterface.OnClickListener() {				
								public void onClick(DialogInterface dialog, int which) {
									adExit.dismiss();
									Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
									emailIntent.setType("plain/text");
									emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@vendor.example"});         
									emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cell Tracker Help!");
									startActivity(Intent.createChooser(emailIntent, "Send mail..."));
								}
							}).show();
				break;
			case R.id.clear:
				adExit = new AlertDialog.Builder(this)
				.setTitle("Clear all location data?")
				.setMessage("If you choose \"clear\", all the location details collected till now by this application will be erased. If you have enabled reading location info, the application will continue to read location info.")
				.setPositiveButton("Clear", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						adExit.dismiss();
						// Erases the stored entries, then finishes, so the map is not left showing
						// overlays from data that no longer exists.
						LocalLatLonSettings.ClearData(mContext);
						finish();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						adExit.dismiss();
					}
				})
				.show();
				break;
			case R.id.about_us:
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.about_us_view, null);
				// About dialog with an inflated view; its positive button opens a web page through
				// an ACTION_VIEW intent.
				adExit = new AlertDialog.Builder(this)
				 .setView(textEntryView)
			 	 .setTitle("About Us")
			 	 .setIcon(R.drawable.images)				 
				 .setPositiveButton("Visit Website!", new DialogInterface.OnClickListener() {				
						public void onClick(DialogInterface dialog, int which) {
							adExit.dismiss();
							Intent goToWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/apps.html"));
							startActivity(goToWebsite);
						}
					})
				 .setNeutralButton("Close", new DialogInterface.OnClickListener() 
					{				
						public void onClick(DialogInterface dialog, int which) {
							adExit.dismiss();
						}
					})
				 .show();
				break;
			case R.id.export:
				// Reloads the entries before counting, so the check reflects what is stored now
				// rather than what was loaded when the map was drawn.
				LocalLatLonSettings.FetchLocationDetails(this);
				if(LocalLatLonSettings.GetNumItems() == 0)
				{
			
					new AlertDialog.Builder(this).setTitle("No data to export!")
						.setMessage("No location info is collected. Check if you have enabled location settings and wait for few hours so that your location info is fetched. ")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
				}
				else
				{
					startActivity(new Intent(this, ExportActivity.class));
				}
				break;
			default:
				// Unhandled item ids return false, so the platform can process them.
				ret = false;
			break;
	    }
	    return ret;
	}
}
