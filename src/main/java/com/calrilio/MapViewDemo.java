/*
 * Shows the device's stored location records on a Google map as markers joined by a red line, with
 * a spinner that limits the map to one day. onCreate reads the intent extras to pick a mode: one
 * highlighted green point (mIsGreen), one day (mIsHeading with mDate), or every record. It then
 * fills the day spinner, gets the map and draws. DisplayItemsOnMap reads comma-separated records
 * of time, latitude and longitude from LocalLatLonSettings; the time begins with
 * day-month-two-digit-year fields joined by dashes. The spinner listener changes the mode flags
 * and redraws. With no records, it either offers the location settings screen or starts the
 * tracker service.
 */
package com.calrilio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MapViewDemo extends FragmentActivity implements AdapterView.OnItemSelectedListener {

	private GoogleMap mMap;
	AlertDialog mADSettings=null;
	Context mContext=null;
	AlertDialog adExit=null;
	/**
	 * Point passed in by the caller; it is drawn as an extra green marker when mIsGreen is set.
	 */
	String mGreenTime=null;
	String mGreenAddress=null;
	double mGreenLat=0;
	double mGreenLon=0;
	double mLastHeadingLat=0;
	double mLastHeadingLon=0;
	/**
	 * Sums and count of the coordinates drawn in day mode, used to centre the camera on their
	 * mean; they are reset before each day is drawn.
	 */
	double mLastHeadingLatSum=0;
	double mLastHeadingLonSum=0;
	int mLatLonCount=0;
	boolean mIsGreen=false;
	boolean mShowApps=false;
	boolean mIsHeading=false;
	Date mDate=null;
	private String[] array_spinner;
	private String[] array_spinner_time;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	mContext=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view);
        
        utils.AddAdView(this);
        
        SetDatesInSpinner();
        
        mIsHeading=false;
        Bundle dateBundle=getIntent().getExtras();
        if(dateBundle!=null)
        {
        	mIsHeading=dateBundle.getBoolean("heading");
        	if(!mIsHeading)
        	{
        		mIsGreen=true;
        		mGreenTime=dateBundle.getString("time");
        		mGreenAddress=dateBundle.getString("address");
        		// The extras hold coordinates as integer strings in millionths of a degree, so
        		// "12971600" becomes 12.9716.
        		mGreenLat=Integer.parseInt(dateBundle.getString("latitude"))/1000000.0;
        		mGreenLon=Integer.parseInt(dateBundle.getString("longitude"))/1000000.0;
            }
        	else
        	{
        		mIsGreen=false;
        		mIsHeading=true;
        		mDate=(Date)dateBundle.get("date");
        		mLastHeadingLatSum=0;
        		mLastHeadingLonSum=0;
        		mLatLonCount=0;
        	}
        }
        else
        {
        	mIsGreen=false;
        }
                
        // getMap can return null, for example when Google Play services is not ready;
        // setUpMapIfNeeded tries once more and closes the activity if the map is still null.
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
        
        setUpMapIfNeeded();
        
        if(mIsHeading==true)
        {
        	//if heading is tapped, set the date in spinner
        	SetSpinnerSelectDate(mDate);
        }
    }
    
    private void setUpMapIfNeeded() 
    {
    	
        if (mMap == null) 
        {
        	mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
        }
        if (mMap == null) 
        {
            Toast.makeText(mContext, "Google Map not available on your device. Can't display map!", Toast.LENGTH_LONG).show();
            finish();
        }
        else
        {
            DisplayItemsOnMap(false);
            mMap.setTrafficEnabled(true);
        }
    }

    
    /**
     * Clears the map and redraws from freshly fetched records, filtered to mDate in day mode, and
     * then moves the camera according to the active mode.
     */
    private void DisplayItemsOnMap(boolean fromSpinner)
    {
    	double cur_latitude=0;
    	double cur_longitude=0;
    	PolylineOptions polyLine = new PolylineOptions();
    	
    	int i;
    	LocalLatLonSettings.FetchLocationDetails(this);
    	
    	mMap.clear();
	   	int count=LocalLatLonSettings.GetNumItems();
	   	if(count!=0)
	   	{
	   		for(i=0;i<count;i++)
	   		{
	   			mShowApps=true;

	   			Double latitude=0.0;
	   			Double longitude=0.0;
	   			String time=null;
	   			
	   			String cur_item=LocalLatLonSettings.GetInfoAtIndex(i);
	   			if(cur_item==null)
	   			{
	   				continue;
	   			}
	   			String[] items=cur_item.split(",");
		    	// The cases fall through on purpose. Four or three fields fill longitude, latitude
		    	// and time. Two fields fill latitude and time, and one fills only time. Any field
		    	// not present keeps the 0.0 or null default.
		    	switch(items.length)
		    	{
					case 4:
					case 3:
						if(items[2]!=null)
						longitude=Double.parseDouble(items[2]);
					case 2:
						if(items[1]!=null)
						latitude=Double.parseDouble(items[1]);
					case 1:
						if(items[0]!=null)
						time=items[0];
					case 0:
						break;
		    	}
		    	if(mIsHeading==true)
		    	{
					// In day mode, records from other days are skipped, so they add nothing to the
					// line or to the averaging sums.
					if(!isSameDate(mDate,time))
					{
						continue;
					}
		    	}
					
				String address=LocalLatLonSettings.GetAddressAtIndex(i);
				
				// The record at the final index gets the plain marker icon and an immediate
				// zoom-16 animation. Every other record gets a clock icon.
				if(i==(count-1))
				{
			    	MarkerOptions markerOption = new MarkerOptions();
		            LatLng location = new LatLng(latitude,longitude);
		            markerOption.position(location);
		            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
		            if(time!=null)
		            	markerOption.title("Was here at "+ItemBO.ConvertToShortTime(time, true));
		            markerOption.snippet(address);
					mMap.addMarker(markerOption);
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 16);
		            mMap.animateCamera(update);
					
		            polyLine.add(location);
		            cur_latitude=latitude;
		            cur_longitude=longitude;
				}
				else
				{
					MarkerOptions markerOption = new MarkerOptions();
					LatLng location = new LatLng(latitude,longitude);
					markerOption.position(location);
		            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.clock));
		            markerOption.title("Was here at "+ItemBO.ConvertToShortTime(time, true));
		            markerOption.snippet(address);
					mMap.addMarker(markerOption);
					polyLine.add(location);
				}
				
				// These sums feed the mean position used for the day-mode camera below.
				if(mIsHeading==true)
				{
					mLastHeadingLat=latitude;
					mLastHeadingLon=longitude;
					mLastHeadingLatSum+=mLastHeadingLat;
					mLastHeadingLonSum+=mLastHeadingLon;
					mLatLonCount++;
				}
	   		}
	   	}
        
	   	if(count!=0)
	   	{
    		// The line is only added when at least two points were collected, because a single
    		// point cannot form a segment.
    		if(polyLine.getPoints().size()>1)
            {
	    		polyLine.width(5);
	    		polyLine.color(Color.RED);
                mMap.addPolyline(polyLine);
            }
            	
			// This camera move overrides the zoom-16 animation above. Green mode zooms to 17 on
			// the passed point. Day mode zooms to 13 on the mean of that day's points, so
			// latitudes 10 and 12 give 11. Otherwise it zooms to 17 on the final record.
			if(mIsGreen==true)
			{
		    	MarkerOptions markerOption = new MarkerOptions();
	            LatLng location = new LatLng(mGreenLat,mGreenLon);
	            markerOption.position(location);
	            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.green_marker));
	            markerOption.title("I was here at "+ItemBO.ConvertToShortTime(mGreenTime, true));
	            markerOption.snippet(mGreenAddress);
				mMap.addMarker(markerOption);
				
		        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 17);
		        mMap.animateCamera(update, 1, null);
			}
			else if(mIsHeading==true)
			{
				LatLng location = new LatLng(mLastHeadingLatSum/mLatLonCount,mLastHeadingLonSum/mLatLonCount);

		        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 13);
		        mMap.animateCamera(update, 1, null);
			}
			else
			{     
				LatLng location = new LatLng(cur_latitude,cur_longitude);
		        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 17);
		        mMap.animateCamera(update, 1, null);
			}
	        Toast.makeText(this, "Tap on the icons to know the time of visit!", Toast.LENGTH_SHORT).show(); 
	    }
	   	
	   	// With no records and both the GPS and network providers off, a dialog is shown. It cannot
	   	// be cancelled, and both buttons close this activity.
	   	if(count==0 && (isLocationSettingsEnabled(this)==false))
	   	{
			mADSettings = new AlertDialog.Builder(MapViewDemo.this)
			.setTitle("Change Location settings?")
			.setMessage("\nLocation info could not be fectched. Please enable Settings->Location>'Use Wireless Networks' for this app to read location info of the device.\n")
			.setPositiveButton("Go to Settings",new DialogInterface.OnClickListener() {
			@Override
				public void onClick(DialogInterface dialog, int which) {
					// it was the 1st button
					mADSettings.dismiss();
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		        	startActivity(intent);

		        	finish();
				}
			})
			.setNeutralButton("Not now",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					mADSettings.dismiss();
	    			finish();
					return;
				}}).setCancelable(false).show();
	   	}
	   	else if(count==0)
	   	{
	   		Toast.makeText(this, "Location details not available yet. View again after a while!", Toast.LENGTH_SHORT).show();
	   		
	   		// Starts the tracker service with Constants.GATHER_INTERVAL on a separate thread so
	   		// the UI thread is not held up.
	   		Thread ServiceCallerThread=new Thread(new Runnable() { 
		       	@Override 
		       	public void run() {
		       		CellTrackerController.StartCellTrackerService(mContext,Constants.GATHER_INTERVAL,0,false);
		       	} 
		   	}); 
		   	ServiceCallerThread.start(); 
	   	}
    }
    
    /**
     * Builds two parallel arrays for the spinner: display labels, and the raw time strings used to
     * rebuild a Date. Index 0 is always "All". Records are walked from the highest index down, and
     * a new entry is added whenever a record's day differs from the last added day, so only
     * neighbouring records with the same day are merged. The total, "All" included, is capped at
     * 200.
     */
    private void SetDatesInSpinner()
    {
    	Spinner spinner = (Spinner) findViewById(R.id.layers_spinner);
    	
    	int i;
    	String cur_time_short;
    	String prev_time_short=null;
    	int dates_count=0;

    	String [] array_spinner_temp=new String[200];
    	String [] array_spinner_time_temp=new String[200];
    	
    	for(i=0;i<200;i++)
    	{
    		array_spinner_temp[i]=null;
    		array_spinner_time_temp[i]=null;
    	}
    	
    	array_spinner_temp[0]="All";
    	array_spinner_time_temp[0]="All";
		dates_count++;
   		LocalLatLonSettings.FetchLocationDetails(this);
   		int count=LocalLatLonSettings.GetNumItems();
   		String time;
   		if(count!=0)
   		{
   			for(i=count-1;i>=0;i--)
   			{
   				time=null;
       			String cur_item=LocalLatLonSettings.GetInfoAtIndex(i);
       			if(cur_item==null)
       			{
       				continue;
       			}
       			String[] items=cur_item.split(",");
       	    	switch(items.length)
       	    	{
	    			case 4:
	    			case 3:
	    			case 2:
	    			case 1:
	    				if(items[0]!=null)
	    				time=items[0];
	    			case 0:
	    				break;
	    			
	    	    }
       	    	cur_time_short=time;
    			if((prev_time_short==null)||(isSameDateString(prev_time_short, cur_time_short)==false))
    			{
    				array_spinner_temp[dates_count]=ItemBO.ConvertToString(cur_time_short);
    				array_spinner_time_temp[dates_count]=cur_time_short;
    				prev_time_short=cur_time_short;
    				dates_count++;
    			}
    			if(dates_count>=200)
    				break;
       		}
       	}
    	// Copies the filled entries into arrays of exact length so the adapter shows no null rows.
    	array_spinner=new String[dates_count];
    	array_spinner_time=new String[dates_count];

	   	for(i=0;i<dates_count;i++)
	   	{
	   		array_spinner[i]=array_spinner_temp[i];
	   		array_spinner_time[i]=array_spinner_time_temp[i];
	   	}
	   	
	    ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
	            android.R.layout.simple_spinner_item, array_spinner);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	    spinner.setSelection(0);
	    
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	          
	        	// For an ArrayAdapter the id equals the position, so 0 means "All" and turns day
	        	// mode off.
	        	if(id==0)
	        	{
	        		mIsHeading=false;
	        	}
	        	else
	        	{
	        		mIsGreen=false;
	        		mIsHeading=true;
		        	// Rebuilds the day from the raw string: "05-03-14" becomes "03/05/2014", which
		        	// the Date(String) constructor reads as month/day/year, giving 5 March 2014.
		        	String[] datef=array_spinner_time[(int)id].split("-");
		        	
		        	String dates=datef[0];
		        	String months=datef[1];
		        	String year=datef[2];
		        	year="20"+year;
		        	mDate=new Date(months+"/"+dates+"/"+year);
		        	mLastHeadingLatSum=0;
		    		mLastHeadingLonSum=0;
		    		mLatLonCount=0;
	        	}
			    
	        	// The listener also fires for the initial selection, so the map is drawn a second
	        	// time after onCreate.
	        	DisplayItemsOnMap(true);
	        	
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });
    }
    
    /**
     * Skips "All" at index 0. If more than one entry matches the date, the last match stays
     * selected. A null date matches nothing, so the selection is left unchanged.
     */
    private void SetSpinnerSelectDate(Date date)
    {
   		for(int i=1;i<array_spinner_time.length;i++)
   		{
   			if(isSameDate(date,array_spinner_time[i]))
   			{
   				Spinner spinner = (Spinner) findViewById(R.id.layers_spinner);
   				spinner.setSelection(i);
   			}
   		}
    }
    
    /**
     * Compares the first three dash-separated numeric fields, so "05-03-14" and "5-3-14" count as
     * the same day. A null argument returns false, which the caller treats as a new day.
     */
    public static boolean isSameDateString(String old_time, String new_time) {
		boolean result=true;
		
		if(old_time==null || new_time==null)
		{
			//its a new day
		    return false;
		}
	
		String[] oldtime=old_time.split("-");
		String[] newtime=new_time.split("-");
		if((Integer.parseInt(oldtime[0])!=Integer.parseInt(newtime[0]))
			||(Integer.parseInt(oldtime[1])!=Integer.parseInt(newtime[1]))
			||(Integer.parseInt(oldtime[2])!=Integer.parseInt(newtime[2])))
		{
			result=false;
		}
			
	    return result;
	}
    
    /**
     * Calendar.MONTH counts from zero, so 1 is added before comparing. The two-digit year gets the
     * "20" prefix, so "14" means 2014. Calendar.getInstance uses the default time zone.
     */
    public static boolean isSameDate(Date date, String time) {
		boolean result=true;
		
		if(date==null || time==null)
		{
			//its a new day
		    return false;
		}
	
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		String[] newdate=time.split("-");
		String year="20"+newdate[2];
		if((cal.get(Calendar.DAY_OF_MONTH)!=Integer.parseInt(newdate[0]))
			||((cal.get(Calendar.MONTH)+1)!=Integer.parseInt(newdate[1]))
			||(cal.get(Calendar.YEAR)!=Integer.parseInt(year)))
		{
			result=false;
		}
			
	    return result;
	}
    
    /**
     * Only providers that are currently enabled are listed. Any exception leaves both flags false,
     * and the method then reports location as disabled. It returns true when either the GPS or the
     * network provider is on.
     */
    public static boolean isLocationSettingsEnabled(Context context) {
        boolean gps_enabled = false;
        boolean network_enabled = false;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                if (provider.equals(LocationManager.GPS_PROVIDER)) {
                    gps_enabled = locationManager.isProviderEnabled(provider);
                } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                    network_enabled = locationManager.isProviderEnabled(provider);
                }
            }
        } catch(Exception ex) { }
        if (!gps_enabled && !network_enabled) {
          return false;
        }
        return true;
    }

	/**
	 * This activity-level callback does nothing; the spinner uses the anonymous listener set in
	 * SetDatesInSpinner.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
