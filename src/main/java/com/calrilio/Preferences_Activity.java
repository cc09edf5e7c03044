/*
 * Shows a preferences screen for the data-gathering interval, 12/24-hour time display, and a daily
 * notification toggle and time, and saves each change right away through one shared Settings
 * object. onCreate only sets the layout and adds the ad view. onResume reads the stored values,
 * attaches the listeners and selects the current values, so the controls are rebuilt each time the
 * screen comes back to the foreground. The options menu adds help, data-clearing and export
 * actions, which hand off to LocalLatLonSettings and ExportActivity.
 */
package com.calrilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TimePicker;

public class Preferences_Activity extends Activity{

	/**
	 * mContext and mActivity both hold this activity once onCreate runs, so the anonymous
	 * listeners can pass it where their own this would be the listener object.
	 */
	Context mContext = null;
	/**
	 * A single Settings snapshot is shared by every listener and the dialog. SaveSettings writes
	 * all of its fields, so whatever this object holds overwrites the whole store.
	 */
	Settings mSettings = new Settings();
	Activity mActivity = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	mContext = this;
    	mActivity = this;
    	setContentView(R.layout.preferences_activity);
    	
    	utils.AddAdView(mActivity);

		
    }
 
    
    //Set up the preference controls and their listeners.
    public void onResume(){
    	// Listeners are attached before the current values are selected. A selection reported back
    	// to a listener just saves the value already stored.
    	super.onResume();
    	
    	//------------------------------------------

    	Spinner frequencySpinner = (Spinner) findViewById(R.id.frequency);
	    frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
	              //Keep only the digits of the selected entry (minutes)
    			int frequency = Integer.parseInt(parent.getItemAtPosition(position).toString().replaceAll("\\D+",""));
    			
    			// The store is reloaded before one field changes, so the save below does not write
    			// back stale values for every other field.
    			mSettings.Initialize(mActivity);
    			// The spinner entry is in minutes, and the stored interval is in milliseconds. An
    			// entry reading "15 min" keeps only its digits, giving 15, and 15 * 60 * 1000 =
    			// 900000 is stored. Integer.parseInt throws NumberFormatException if an entry has
    			// no digits.
    			mSettings.setGatherFrequency(frequency * 60 * 1000);
    			mSettings.SaveSettings();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    	
	    });
	    
	    
	    //Now set the current selection for frequency
    	mSettings.Initialize(this);
    	int i = 0;
    	// Maps the stored interval back to a spinner position, assuming the entries are ordered
    	// 10, 15 and 30 minutes, then 1, 2 and 3 hours. The Initialize default of 30*60*1000
    	// selects position 2.
    	switch(mSettings.getGatherFrequency()){
    	case 10*60*1000:
    		i = 0;
    		break;
    	case 15*60*1000:
    		i = 1;
    		break;
    	case 30*60*1000:
    		i = 2;
    		break;
    	case 1*60*60*1000:
    		i = 3;
    		break;
    	case 2*60*60*1000:
    		i = 4;
    		break;
    	case 3*60*60*1000:
    		i = 5;
    		break;
    	// Any stored value outside these six falls back to the first entry.
    	default:
    		i = 0;
    	}
    	frequencySpinner.setSelection(i);
    	
    	
    	//-------------------------------------------
    	
    	Spinner timeFormatSpinner = (Spinner) findViewById(R.id.time_format);
    	timeFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
    			boolean is24hr = false;
    			
    			// Position 0 means 24-hour and any other position means 12-hour. This matches the
    			// mapping used by setSelection below.
    			if(position == 0)
    				is24hr = true;
    			else
    				is24hr = false;
    			
    			
    			mSettings.Initialize(mActivity);
    			mSettings.Set24Format(is24hr);
    			// After saving, the flag is also copied into CellTrackerActivity.s24HrTimeFormat,
    			// so that activity uses the new format without reading the store again.
    			mSettings.SaveSettings();
    			
    			//Set static variable in CellTrackerActivity
    			CellTrackerActivity.s24HrTimeFormat = is24hr;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
	    	
	    });
    	
    	// A true flag selects position 0 (24-hour). The stored default of false selects position
    	// 1.
    	timeFormatSpinner.setSelection(mSettings.is24hrFormat()? 0:1);
    	
    	//-------------------------------------------
    	
    	
    	//------------- notify check box ---------------
    	boolean isNotificationEnabled = mSettings.getNotify();
    	CheckBox cb = (CheckBox) findViewById(R.id.notification_check_box);
    	// The box is checked before its listener is attached, so setting the initial state does
    	// not trigger a save.
    	cb.setChecked(isNotificationEnabled);
    	cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				// This listener does not call Initialize again. It changes the snapshot loaded in
				// onResume, so any change made to the store elsewhere since then is overwritten on
				// save.
				mSettings.setNotify(isChecked);
				mSettings.SaveSettings();

		    	Button btn = (Button)findViewById(R.id.notication_time_button);
		    	// The time button is usable only while notifications are on. The same rule is
		    	// applied when the screen is built, below.
		    	btn.setEnabled(isChecked); //Enable or disable
		    	
			}
    		
    	});
    	//------------------------------------------------------
    	
    	//---------------- time button -------------------------
    	Button btn = (Button)findViewById(R.id.notication_time_button);
    	btn.setEnabled(isNotificationEnabled); //Enable or disable
    	// Hour and minute are zero-padded to two digits. Hour 9 and minute 5 show as "09:05", and
    	// the defaults of 21 and 0 show as "21:00".
    	btn.setText(String.format("%02d", mSettings.getEveningHourNotificationTime()) +":"+ String.format("%02d", mSettings.getEveningMinNotificationTime()));
    	btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowTimePickerDialog();
				
			}
		});
    	//------------------------------------------------------
	}
    
    
    /**
     * Builds and shows a dialog holding the inflated time picker, then presets the picker from the
     * stored time. "Set" saves the chosen time, updates the button label and calls
     * CellTrackerActivity.SetNotifications to schedule again. "Cancel" only closes the dialog.
     */
    void ShowTimePickerDialog(){
    	
	   	// Declared final so the positive-button listener can look up the picker inside this same
	   	// inflated view.
	   	final View textEntryView = LayoutInflater.from(this).inflate(R.layout.time_picker, null);
	    new AlertDialog.Builder(this)
	    .setTitle("Set Notification Time!")
	    .setView(textEntryView)
	    .setPositiveButton("Set", new DialogInterface.OnClickListener() {
	
			@Override
			public void onClick(DialogInterface dialog, int which) {

	    		TimePicker tp_eve_view = (TimePicker)textEntryView.findViewById(R.id.timepicker_evening);

		    	//----- set notification time
		    	mSettings.setNotificationTime(tp_eve_view.getCurrentHour(), tp_eve_view.getCurrentMinute());
		    	// The hour arrives in the 0 to 23 range because the picker is put into 24-hour
		    	// view after show().
		    	mSettings.SaveSettings();
		    	
		    	
				dialog.dismiss();
		    	Button btn = (Button)findViewById(R.id.notication_time_button);
		    	btn.setText(String.format("%02d", mSettings.getEveningHourNotificationTime()) +":"+ String.format("%02d", mSettings.getEveningMinNotificationTime()));
		    	
		    	
		    	//Set notifications again
		    	CellTrackerActivity.SetNotifications(mContext, mSettings);
			}
	    })
	    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
	    })
	   .show();
		//Initialize the time picker view
		TimePicker tp_eve_view = (TimePicker)textEntryView.findViewById(R.id.timepicker_evening);
		// The picker is set up after show(), through the view reference kept above. The 24-hour
		// view avoids having to pick AM or PM.
		tp_eve_view.setIs24HourView(true);
		tp_eve_view.setCurrentHour(mSettings.getEveningHourNotificationTime());
		tp_eve_view.setCurrentMinute(mSettings.getEveningMinNotificationTime());

    }
    
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Help and Clear Data go in group 1 and Export goes in group 2. onPrepareOptionsMenu makes
		// both groups visible each time the menu opens.
		final int groupId = 1;
		menu.add(groupId, R.id.help, 0, "Help").setIcon(android.R.drawable.ic_menu_help);
		menu.add(groupId, R.id.clear, 0, "Clear Data").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(2, R.id.export, 0, "Export").setIcon(android.R.drawable.ic_menu_share);
		return true;
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	menu.setGroupVisible(1, true);
    	menu.setGroupVisible(2, true);
    	return true;
    }
	  
	  
	  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the item as handled. The settings case and unknown ids return false.
		boolean retVal = true; 
		
	    switch (item.getItemId())
	    {
        case R.id.help:
        	//Bring an alert showing help
        	new AlertDialog.Builder(this)
	        .setTitle("Help!")
	        .setMessage("The 'Cell Tracker' app tracks the location the cell has visited. The app fetches locaton info every half an hour. The app works even when the GPS is switched off and hence the impact on battery is minimal. The location visited are displayed on Google Map inside the app itself. No information is sent from the app to anywhere outside the app and hence the information is safe.\n\nIf you have any issues or grieviences about the app please drop us a mail at help@tracker-app.example. We will be happy to hear from you!\n\nThank you!\n")
	        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
	
	  			@Override
	  			public void onClick(DialogInterface dialog, int which) {
	  				dialog.dismiss();
	  			}
	        })
	        .setPositiveButton("E-Mail", new DialogInterface.OnClickListener() {
	  
	  			@Override
	  			public void onClick(DialogInterface dialog, int which) {
	  				dialog.dismiss();
	  				 Intent emailIntent = new Intent(Intent.ACTION_SEND);
	  				 emailIntent.setType("plain/text");
	  				 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "help@tracker-app.example"});
	  				 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cell Tracker Help!!");
	  				 startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	  		    
	  			}
           })
  		   .show();
         	break;
         case R.id.settings:
        	 // Starts another instance of this same screen and reports the item as not handled.
        	 Intent settingsActivity = new Intent(this, Preferences_Activity.class);
        	 startActivity(settingsActivity);
        	 retVal = false;
        	 break;
         case R.id.clear:
        	//Ask for confirmation before clearing the data
        	new AlertDialog.Builder(this)
	           .setTitle("Clear all location data?")
	           .setMessage("If you choose \"clear\", all the location details collected till now by this application will be erased. If you have enabled reading location info, the application will continue to read location info.")
	           .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
	
	  		     @Override
	  		    	public void onClick(DialogInterface dialog, int which) {
	  		    		dialog.dismiss();
	  			   		// Data is cleared only after the user confirms. The screen then finishes
	  			   		// instead of refreshing its controls.
	  			   		LocalLatLonSettings.ClearData(mContext);
	  			   		
	  			   		//Refresh->finish this activity
	  			   		finish();
	  		        }
	          })
	          .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
	  		     @Override
	  		    	public void onClick(DialogInterface dialog, int which) {
	  			   		dialog.dismiss();
	  		        }
	           })
  		   .show();
         	break;
         case R.id.export:
        	 // Location details are fetched first so GetNumItems reflects stored data. A count of
        	 // zero shows an alert, and any other count opens ExportActivity.
        	 LocalLatLonSettings.FetchLocationDetails(this);
        	 if(LocalLatLonSettings.GetNumItems() == 0)
        	 {
				new AlertDialog.Builder(this)
				.setTitle("No data to export!")
				.setMessage("No location info is collected. Check if you have enabled location settings and wait for few hours so that your location info is fetched. ")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

		      		@Override
			    	public void onClick(DialogInterface dialog, int which) {
			    		dialog.dismiss();
			        }
				})
				.show();
        	 }
        	 else
        	 {
            	 Intent intent = new Intent(this, ExportActivity.class);
            	 startActivity(intent);
        	 }
        	 break;
         default:
        	 retVal = false;
	    }
	    /* Returning false allows other menu handler also to perform action */
	    return retVal;
	  }
}
